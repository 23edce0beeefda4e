/*
 * Builds the booking contact section: an email field with an autocomplete list of known emails, a
 * confirmation field, and one BookingContactPhoneView per phone definition in the metadata. The
 * public updateView stores the metadata and creates the adapter and phone views.
 * updateFastCheckout, getPhoneDefinitions and fillData depend on that state, so updateView must
 * run before them. getValidableObject gathers the email, confirmation and each phone view's value
 * into a ContactDefinition. A focus listener hands the email to an outside
 * OnEmailFocusChangeListener once the field passes validation.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ixnerex.account.api.domain.user.IEmail;
import com.ixnerex.account.api.domain.user.IPhone;
import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.domain.AbstractContactDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPhoneDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.ContactDefinition;
import com.ixnerex.checkout.v1.domain.PhoneDefinition;
import com.ixnerex.checkout.v1.ui.fastcheckout.FastCheckoutEmailAdapter;
import com.ixnerex.checkout.v1.ui.validatable.EqualsIgnoreCaseComparator;
import com.ixnerex.checkout.v1.ui.validatable.ValidatableFastCheckoutAutocomplete;
import com.ixnerex.commons.android.listener.SafeOnItemClickListener;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.ui.validatable.ValidatableEditText;

import java.util.ArrayList;
import java.util.List;

public class BookingContactView extends BaseBookingView<ContactDefinition> {

    private ValidatableFastCheckoutAutocomplete emailEditText;
    private ValidatableEditText emailConfirmEditText;
    private FastCheckoutEmailAdapter adapter;
    private AbstractContactDefinitionMetadata contactDefinitionMetadata;
    private OnEmailFocusChangeListener emailFocusChangeListener;
    private List<BookingContactPhoneView> contactPhoneViews;

    public BookingContactView(Context context) {
        super(context);
        init(context);
    }

    public BookingContactView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BookingContactView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Runs in every constructor, so both email fields exist before updateView. The adapter and
     * phone views exist only after updateView.
     */
    private void init(Context context) {
        emailEditText = (ValidatableFastCheckoutAutocomplete) findView(R.id.email);
        emailConfirmEditText = (ValidatableEditText) findView(R.id.email_confirm);
    }

    /**
     * Keeps the metadata in a field because the private overload and the rest of the class read it
     * from there.
     */
    public void updateView(AbstractContactDefinitionMetadata contactDefinitionMetadata, List<? extends IEmail> emails, List<? extends IPhone> phones, IEmail primaryEmail, IPhone primaryPhone) {
        this.contactDefinitionMetadata = contactDefinitionMetadata;
        updateView(emails, phones, primaryEmail, primaryPhone);
    }

    private void updateView(List<? extends IEmail> emails, List<? extends IPhone> phones, IEmail primaryEmail, IPhone primaryPhone) {
        if (contactDefinitionMetadata.hasEmail()) {
            initEditText(emailEditText, contactDefinitionMetadata.getEmail());
            // The confirmation field is initialised with an EqualsIgnoreCaseComparator bound to
            // the email field, made required, named for validation and registered as a validation
            // dependent of the email field.
            initEditText(emailConfirmEditText, new EqualsIgnoreCaseComparator(emailEditText));
            emailConfirmEditText.setRequired(true);
            emailConfirmEditText.setFieldName("confirm_Email");
            emailEditText.addValidationDependent(emailConfirmEditText);
            // A primary email prefills both fields with the same text, so the confirmation starts
            // out matching.
            if (primaryEmail != null) {
                emailEditText.setText(primaryEmail.getEmail());
                emailConfirmEditText.setText(primaryEmail.getEmail());
            }
            // Keeping the adapter lets updateFastCheckout replace its emails later without
            // rebuilding the field.
            adapter = new FastCheckoutEmailAdapter(getContext(), emails);
            emailEditText.setAdapter(adapter);
            emailEditText.setOnItemClickListener(new SafeOnItemClickListener() {
                @Override
                public void doOnItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking a suggestion writes the same address into both fields, keeping the
                    // confirmation equal to the email.
                    IEmail emailSelected = adapter.getItem(position);
                    emailEditText.setNewText(emailSelected.getEmail());
                    emailConfirmEditText.setText(emailSelected.getEmail());
                }
            });
            emailEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The listener fires only when focus leaves, a listener is set and validate()
                    // returns an empty result, so hasFocus passed on is always false.
                    if (!hasFocus && emailFocusChangeListener != null && emailEditText.validate().isEmpty()) {
                        emailFocusChangeListener.onEmailFocusChange(hasFocus, emailEditText.getValidableObject());
                    }
                }
            });
        } else {
            setViewVisibility(R.id.email_row, false);
        }
        // Each phone definition gets its own view, which is added both as a validated child and to
        // the container. The list keeps the order of getPhoneDefinitions().
        ViewGroup phonesContainer = (ViewGroup) findView(R.id.phone_list);
        if (contactDefinitionMetadata.hasPhones()) {
            phonesContainer.setVisibility(View.VISIBLE);
            contactPhoneViews = new ArrayList<BookingContactPhoneView>();
            for (AbstractPhoneDefinitionMetadata phoneDefinitionMetadata : contactDefinitionMetadata.getPhoneDefinitions()) {
                BookingContactPhoneView phoneView = new BookingContactPhoneView(getContext());
                phoneView.updateView(phoneDefinitionMetadata, phones, primaryPhone);
                contactPhoneViews.add(phoneView);
                addValidateView(phoneView);
                phonesContainer.addView(phoneView);
            }
        } else {
            phonesContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Either part is skipped while updateView has not created it, so calling this early does
     * nothing rather than failing.
     */
    public void updateFastCheckout(List<? extends IEmail> emails, List<? extends IPhone> phones) {
        if (adapter != null) {
            adapter.replaceAll(emails);
        }
        if (contactPhoneViews != null) {
            for (BookingContactPhoneView contactPhoneView : contactPhoneViews) {
                contactPhoneView.updateFastCheckout(phones);
            }
        }
    }

    @Override
    public ContactDefinition getValidableObject() {
        return getContactDefinition();
    }

    public void setEmailFocusChangeListener(OnEmailFocusChangeListener emailFocusChangeListener) {
        this.emailFocusChangeListener = emailFocusChangeListener;
    }

    /**
     * Each part is copied only when its field or phone list exists. Phone definitions are left
     * unset when there were no phone views.
     */
    private ContactDefinition getContactDefinition() {
        ContactDefinition contactDefinition = new ContactDefinition();
        if (emailEditText != null) {
            contactDefinition.setEmail(emailEditText.getValidableObject());
        }
        if (emailConfirmEditText != null) {
            contactDefinition.setEmailConfirm(emailConfirmEditText.getValidableObject());
        }
        if (contactPhoneViews != null) {
            contactDefinition.setPhoneDefinitions(getPhoneDefinitions());
        }
        return contactDefinition;
    }

    /**
     * The typed email; the flight form sends it in its own contact metadata.
     */
    public String getEmail() {
        return emailEditText.getValidableObject();
    }

    public List<PhoneDefinition> getPhoneDefinitions() {
        List<PhoneDefinition> phonesDefinitions = new ArrayList<PhoneDefinition>();
        // Returns one definition per phone view, in the order the views were created by
        // updateView.
        for (BookingContactPhoneView phoneView : contactPhoneViews) {
            phonesDefinitions.add(phoneView.getValidableObject());
        }
        return phonesDefinitions;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chk_booking_contact_view;
    }

    @Override
    public void fillData(ContactDefinition contactDefintion) {
        // A null definition leaves every field as it is. Phone definitions are matched to phone
        // views by position.
        if (contactDefintion != null) {
            fillView(emailEditText, contactDefintion.getEmail());
            //TODO : Ver todos los fillView si es requerido que tengan que ser de lo no nulls o se bypasea
            fillView(emailConfirmEditText, contactDefintion.getEmailConfirm());
            if (contactPhoneViews != null) {
                for (int i = 0; i < contactPhoneViews.size(); i++) {
                    fillView(contactPhoneViews.get(i), contactDefintion.getPhoneDefinitions().get(i));
                }
            }
        }
    }

    @Override
    protected String getFieldSummary() {
        String fieldSummary = "";
        ContactDefinition contactDefinition = getValidableObject();
        if (contactDefinition.getEmail() != null) {
            fieldSummary = contactDefinition.getEmail();
        }
        List<PhoneDefinition> phoneList = contactDefinition.getPhoneDefinitions();
        if (phoneList != null) {
            List<String> emailAndPhone = new ArrayList<String>();
            emailAndPhone.add(fieldSummary);
            for (PhoneDefinition definition : phoneList) {
                emailAndPhone.add(definition.getFullPhoneNumber(" "));
                fieldSummary = StringUtils.joinIgnoreBlanks(emailAndPhone, ", ");
                emailAndPhone.clear();
                emailAndPhone.add(fieldSummary);
            }
        }
        return fieldSummary;
    }

    public interface OnEmailFocusChangeListener {
        void onEmailFocusChange(boolean hasFocus, String email);
    }

}
