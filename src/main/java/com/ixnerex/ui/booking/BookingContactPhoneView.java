/*
 * Shows one contact phone on the booking form as an optional phone-type spinner beside a phone
 * input. updateView stores the metadata, then builds the spinner and input from it. Picking a
 * saved phone in the input calls back through the stored listener into setPhone, which fills the
 * input and selects the matching type. getPhone and getValidableObject read the same widgets, into
 * a Phone and a PhoneDefinition respectively, and fillData writes a PhoneDefinition back into
 * them.
 */
package com.ixnerex.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SpinnerAdapter;

import com.ixnerex.commons.ui.validatable.ValidatableSpinner;
import com.ixnerex.domain.booking.AbstractOption;
import com.ixnerex.domain.booking.AbstractPhoneDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.PhoneDefinition;
import com.ixnerex.domain.booking.PhoneInputDefinition;
import com.ixnerex.domain.mydespegar.user.Phone;
import com.gm.despegar.R;

import java.util.List;

public class BookingContactPhoneView extends BaseBookingView<PhoneDefinition> {

    /**
     * Options are matched and read by their key: setPhone compares a phone's type against each
     * key, and the selected option's key becomes the outgoing type.
     */
    private ValidatableSpinner<AbstractOption> phoneTypeSpinner;
    private BookingPhoneInputView              phoneView;
    /**
     * Created once in init and handed to phoneView on every build, so a phone picked inside the
     * input also updates the type spinner here.
     */
    private BookingPhoneInputView.PhoneSelectedClickListener phoneSelectedClickListener;
    /**
     * Set by updateView and read by buildView, which dereferences it, so it must be non-null
     * before a build.
     */
    private AbstractPhoneDefinitionMetadata    phoneDefinitionMetadata;

    public BookingContactPhoneView(Context context) {
        super(context);
        init();
    }

    public BookingContactPhoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BookingContactPhoneView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.booking_phone_view;
    }

    /**
     * Runs from every constructor, so the widget fields and the listener exist before updateView
     * or setPhone is called.
     */
    private void init() {
        this.phoneTypeSpinner = findView(R.id.phone_type);
        this.phoneView = findView(R.id.phone);
        this.phoneSelectedClickListener = new BookingPhoneInputView.PhoneSelectedClickListener() {
            @Override
            public void onPhoneSelected(Phone phone) {
                setPhone(phone);
            }
        };
    }

    /**
     * setPhone runs after buildView so the type search sees whatever adapter the build installed;
     * a null primaryPhone leaves the freshly built fields untouched.
     */
    public void updateView(AbstractPhoneDefinitionMetadata phoneDefinitionMetadata, List<Phone> phones, Phone primaryPhone) {
        this.phoneDefinitionMetadata = phoneDefinitionMetadata;
        buildView(phones);
        if (primaryPhone != null) {
            setPhone(primaryPhone);
        }
    }

    /**
     * Without a type definition the spinner is hidden and given no options. The phone input is
     * registered with addValidateView so it is validated as part of this view.
     */
    private void buildView(List<Phone> phones) {
        if (this.phoneDefinitionMetadata.hasType()) {
            initSpinner(this.phoneTypeSpinner, this.phoneDefinitionMetadata.getType());
        } else {
            this.phoneTypeSpinner.setVisibility(View.GONE);
        }
        this.phoneView.updateView(phoneDefinitionMetadata, phones, this.phoneSelectedClickListener);
        addValidateView(this.phoneView);
    }

    /**
     * Only swaps the saved phones offered by the input; nothing is rebuilt.
     */
    public void updateFastCheckout(List<Phone> phones) {
        if (this.phoneView != null) {
            this.phoneView.updateFastCheckout(phones);
        }
    }

    @SuppressWarnings("unchecked")
    public void setPhone(Phone phone) {
        this.phoneView.setPhone(phone);

        SpinnerAdapter phoneTypeAdapter = this.phoneTypeSpinner.getAdapter();
        // Matching ignores case and stops at the first hit, so a phone type "home" selects an
        // option keyed "HOME". A null type, a missing adapter or no matching key leaves the
        // current selection as it is.
        if (phone.getType() != null && phoneTypeAdapter != null) {
            for (int i = 0; i < phoneTypeAdapter.getCount(); i++) {
                if (phone.getType().equalsIgnoreCase(((AbstractOption) phoneTypeAdapter.getItem(i)).getKey())) {
                    this.phoneTypeSpinner.setSelection(i);
                    break;
                }
            }
        }
    }

    @Override
    public PhoneDefinition getValidableObject() {
        return getPhoneDefinition();
    }

    /**
     * Builds a fresh Phone on each call. The type is set only when an option is selected, and each
     * number part is set only when the input returns a non-null value.
     */
    public Phone getPhone() {
        Phone phone = new Phone();

        if (this.phoneTypeSpinner != null && this.phoneTypeSpinner.getSelectedItem() != null) {
            phone.setType(this.phoneTypeSpinner.getSelectedItem().getKey());
        }

        String areaCode = this.phoneView.getAreaCode();
        if (areaCode != null) {
            phone.setAreaCode(areaCode);
        }
        String countryCode = this.phoneView.getCountryCode();
        if (countryCode != null) {
            phone.setCountryCode(countryCode);
        }

        String number = this.phoneView.getNumber();
        if (number != null) {
            phone.setNumber(number);
        }
        return phone;
    }

    /**
     * Reads the widgets exactly as getPhone does, but into the checkout PhoneDefinition that
     * getValidableObject hands to validation.
     */
    private PhoneDefinition getPhoneDefinition() {
        PhoneDefinition phoneDefinition = new PhoneDefinition();

        if (this.phoneTypeSpinner != null && this.phoneTypeSpinner.getSelectedItem() != null) {
            phoneDefinition.setType(this.phoneTypeSpinner.getSelectedItem().getKey());
        }

        String areaCode = this.phoneView.getAreaCode();
        if (areaCode != null) {
            phoneDefinition.setAreaCode(areaCode);
        }
        String countryCode = this.phoneView.getCountryCode();
        if (countryCode != null) {
            phoneDefinition.setCountryCode(countryCode);
        }

        String number = this.phoneView.getNumber();
        if (number != null) {
            phoneDefinition.setNumber(number);
        }

        return phoneDefinition;
    }

    /**
     * The input view is filled from a PhoneInputDefinition, so the three number parts are copied
     * into one. phoneData must not be null.
     */
    @Override
    public void fillData(PhoneDefinition phoneData) {
        fillOptionSpinner(this.phoneTypeSpinner, phoneData.getType());
        PhoneInputDefinition phoneInput = new PhoneInputDefinition();
        phoneInput.setAreaCode(phoneData.getAreaCode());
        phoneInput.setCountryCode(phoneData.getCountryCode());
        phoneInput.setNumber(phoneData.getNumber());
        fillView(this.phoneView, phoneInput);
    }

    /**
     * The type spinner is toggled here explicitly, alongside the base call.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (this.phoneTypeSpinner != null) {
            this.phoneTypeSpinner.setEnabled(enabled);
        }
    }
    
}
