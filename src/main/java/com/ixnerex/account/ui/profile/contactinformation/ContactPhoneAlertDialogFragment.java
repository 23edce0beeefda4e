/*
 * Dialog for adding a contact phone: a phone type spinner plus country code, area code and number
 * fields inside a ContactPhoneInputView. show passes in the target fragment, the current
 * configuration and the country list; onCreate reads them, and createContentView builds the
 * fields, prefills the country code from the configured country and attaches validators. On a
 * positive click the view validates its registered fields, and if there are no errors a Phone
 * built from the view's value goes to the target fragment and the dialog closes.
 */
package com.ixnerex.account.ui.profile.contactinformation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.Country;
import com.ixnerex.account.domain.commons.Option;
import com.ixnerex.account.domain.user.Phone;
import com.ixnerex.account.domain.user.PhoneType;
import com.ixnerex.account.ui.validatable.CountryCodeValidator;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.SimpleSpinnerAdapter;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.ixnerex.core.ui.validatable.ValidatableEditText;
import com.ixnerex.core.ui.validatable.ValidatableSpinner;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

public class ContactPhoneAlertDialogFragment extends AlertDialogFragment {

    /**
     * The target fragment given to show must implement this; otherwise the cast in onPositiveClick
     * throws ClassCastException when a phone is added.
     */
    public interface MultipleContactPhonesListener {

        public void onAddedNewPhone(Phone newPhone);

    }

    private static final String CONTACT_PHONE_SCREEN_VIEW_NAME = "ContactPhoneDialogFragment";

    private ContactPhoneInputView contactPhoneView;

    private ValidatableSpinner<AbstractOption> phoneSpinner;

    private ValidatableEditText countryCode;

    private ValidatableEditText areaCode;

    private ValidatableEditText number;

    private List<Country> countries;

    private static final String COUNTRIES = "countries";

    private CurrentConfiguration currentConfiguration;

    /**
     * No second dialog is created while one tagged with this class's simple name is present. The
     * countries list is cast to Serializable, so its implementation must be serializable.
     */
    public static void show(Fragment targetFragment, CurrentConfiguration currentConfiguration, List<Country> countries) {
        FragmentManager fm = targetFragment.getFragmentManager();
        if (fm.findFragmentByTag(ContactPhoneAlertDialogFragment.class.getSimpleName()) == null) {
            ContactPhoneAlertDialogFragment contactPhoneAlertDialogFragment = new ContactPhoneAlertDialogFragment();
            contactPhoneAlertDialogFragment.setTargetFragment(targetFragment, 0);
            contactPhoneAlertDialogFragment.addParameter("currentConfiguration", currentConfiguration);
            contactPhoneAlertDialogFragment.addParameter(COUNTRIES, (Serializable) countries);
            AlertDialogFragment.show(targetFragment.getActivity(), contactPhoneAlertDialogFragment, R.string.accAddPhone, 0,
                            R.string.apply, R.string.cancel, false, false, CONTACT_PHONE_SCREEN_VIEW_NAME);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");
        countries = (List<Country>) getArgument(COUNTRIES);
    }

    @SuppressWarnings("unchecked")
    @Override
    final protected View createContentView() {
        this.contactPhoneView = new ContactPhoneInputView(getActivity());
        // Padding uses the dialog side dimension for left and right, the bottom dimension for the
        // bottom, and none at the top.
        this.contactPhoneView.setPadding(getResources().getDimensionPixelSize(R.dimen.accDialogSidesPadding), 0,
                        getResources().getDimensionPixelSize(R.dimen.accDialogSidesPadding), getResources()
                                        .getDimensionPixelSize(R.dimen.accDialogBottomPadding));
        this.phoneSpinner = (ValidatableSpinner<AbstractOption>) this.contactPhoneView.findViewById(R.id.phone_type);
        this.countryCode = (ValidatableEditText) this.contactPhoneView.findViewById(R.id.input_phone_country_code);
        this.areaCode = (ValidatableEditText) this.contactPhoneView.findViewById(R.id.input_phone_city_code);
        this.number = (ValidatableEditText) this.contactPhoneView.findViewById(R.id.input_phone);

        // The country code starts as the configured country's phone code; it is still validated
        // against the countries list like any typed value.
        this.countryCode.setText(this.currentConfiguration.getCountry().getPhoneCode());
        initPhoneSpinner(this.phoneSpinner);
        initValidatables();

        return this.contactPhoneView;
    }

    @Override
    final protected void onPositiveClick() {
        // Invalid input keeps the dialog open, since dismissOnPositivoButtonClick returns false
        // and dismiss is called only here, after validation passes.
        if (validate()) {
            Phone phone = new Phone(this.contactPhoneView.getValidableObject());
            MultipleContactPhonesListener listener = (MultipleContactPhonesListener) getTargetFragment();
            listener.onAddedNewPhone(phone);

            dismiss();
        }
    }

    @Override
    protected boolean dismissOnPositivoButtonClick() {
        return false;
    }

    private void initPhoneSpinner(ValidatableSpinner<AbstractOption> phoneSpinner) {
        List<AbstractOption> options = Lists.newArrayList();
        // One option per PhoneType constant, in declaration order, keyed by the type's key and
        // labelled with its localized description string.
        for (PhoneType phoneType : PhoneType.values()) {
            options.add(new Option(phoneType.getKey(), getActivity().getString(phoneType.getDescription())));
        }
        phoneSpinner.setAdapter(new SimpleSpinnerAdapter(getActivity(), options));
    }

    /**
     * All three text fields are required, and the country code must also pass CountryCodeValidator
     * for the given countries. Only fields passed to addValidateView are registered for
     * contactPhoneView.validate; the phone type spinner is not registered here.
     */
    private void initValidatables() {
        this.areaCode.setRequired(true);
        this.countryCode.setRequired(true);
        this.number.setRequired(true);
        this.countryCode.addValidator(new CountryCodeValidator(this.countries));
        this.contactPhoneView.addValidateView(this.areaCode);
        this.contactPhoneView.addValidateView(this.countryCode);
        this.contactPhoneView.addValidateView(this.number);
    }

    private boolean validate() {
        Set<IValidationErrorCode> errors = this.contactPhoneView.validate();
        return errors.isEmpty();
    }
}
