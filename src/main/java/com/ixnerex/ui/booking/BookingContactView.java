/*
 * Builds the contact section of the booking form: an email field, a confirmation field and one
 * BookingContactPhoneView per phone definition in the metadata. updateView builds the section from
 * the metadata plus the user's saved emails and phones, and updateFastCheckout later swaps in
 * fresh saved lists. getValidableObject gathers the email, the confirmation and each row's
 * PhoneDefinition into a ContactDefinition. fillData restores that object by position, and
 * getFieldSummary turns it into one line of text.
 */
package com.ixnerex.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ixnerex.commons.android.listener.SafeOnItemClickListener;
import com.ixnerex.commons.ui.validatable.EqualsIgnoreCaseComparator;
import com.ixnerex.commons.ui.validatable.ValidatableEditText;
import com.ixnerex.commons.ui.validatable.ValidatableFastCheckoutAutocomplete;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.booking.AbstractContactDefinitionMetadata;
import com.ixnerex.domain.booking.AbstractPhoneDefinitionMetadata;
import com.ixnerex.domain.booking.ContactDefinition;
import com.ixnerex.checkout.v1.domain.PhoneDefinition;
import com.ixnerex.domain.mydespegar.user.Email;
import com.ixnerex.domain.mydespegar.user.Phone;
import com.ixnerex.ui.fastcheckout.FastCheckoutEmailAdapter;
import com.gm.despegar.R;

import java.util.ArrayList;
import java.util.List;

public class BookingContactView extends BaseBookingView<ContactDefinition> {

    private FastCheckoutEmailAdapter              adapter;
    private ValidatableFastCheckoutAutocomplete   emailEditText;
    private ValidatableEditText                   emailConfirmEditText;
    private AbstractContactDefinitionMetadata     contactDefinitionMetadata;
    /**
     * Stays null unless the metadata has phones. Its order is the metadata order, which
     * getPhoneDefinitions keeps and fillData relies on when it pairs rows by index.
     */
    private List<BookingContactPhoneView>         contactPhoneViews;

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
     * Only the two email fields are looked up here; phone rows are created later, in updateView.
     */
    private void init(Context context) {
        this.emailEditText = findView(R.id.email);
        this.emailConfirmEditText = findView(R.id.email_confirm);
    }

    /**
     * Stores the metadata first, because the private overload reads it from the field.
     */
    public void updateView(AbstractContactDefinitionMetadata contactDefinitionMetadata, List<Email> emails,
            List<Phone> phones, Email primaryEmail, Phone primaryPhone) {
        this.contactDefinitionMetadata = contactDefinitionMetadata;
        updateView(emails, phones, primaryEmail, primaryPhone);
    }
    
    private void updateView(List<Email> emails, List<Phone> phones, Email primaryEmail, Phone primaryPhone) {
        if (contactDefinitionMetadata.hasEmail()) {
            this.initEditText(emailEditText, contactDefinitionMetadata.getEmail());
            // The confirmation is compared with the email field through EqualsIgnoreCaseComparator
            // and made required. It is then registered as a validation dependent of the email
            // field.
            this.initEditText(emailConfirmEditText, new EqualsIgnoreCaseComparator(emailEditText));
            this.emailConfirmEditText.setRequired(true);
            this.emailConfirmEditText.setFieldName("confirm_Email");
            this.emailEditText.addValidationDependent(emailConfirmEditText);
            // A primary email prefills both fields with the same address, so the pair starts out
            // matching.
            if (primaryEmail != null) {
                emailEditText.setText(primaryEmail.getEmail());
                emailConfirmEditText.setText(primaryEmail.getEmail());
            }
            this.adapter = new FastCheckoutEmailAdapter(getContext(), emails);
            this.emailEditText.setAdapter(adapter);
            // Picking a saved address writes it into both fields, so the confirmation keeps pace
            // with the selection.
            this.emailEditText.setOnItemClickListener(new SafeOnItemClickListener() {

                @Override
                public void doOnItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Email emailSelected = adapter.getItem(position);
                    emailEditText.setNewText(emailSelected.getEmail());
                    emailConfirmEditText.setText(emailSelected.getEmail());
                }
            });
        } else {
            this.setViewVisibility(R.id.email_row, false);
        }

        // Each phone definition gets its own row, and every row receives the same saved phones and
        // the same primaryPhone. With two definitions and a non-null primaryPhone, both rows start
        // with that phone.
        ViewGroup phonesContainer = findView(R.id.phone_list);
        
        if(contactDefinitionMetadata.hasPhones()) {
            contactPhoneViews = new ArrayList<BookingContactPhoneView>();
            for (AbstractPhoneDefinitionMetadata phoneDefinitionMetadata : contactDefinitionMetadata.getPhoneDefinitions()) {
                BookingContactPhoneView view = new BookingContactPhoneView(getContext());
                view.updateView(phoneDefinitionMetadata, phones, primaryPhone);
                contactPhoneViews.add(view);
                // Each row is registered for validation with this view and added to the container
                // in metadata order.
                addValidateView(view);
                phonesContainer.addView(view);
            }
        } else {
            phonesContainer.setVisibility(View.GONE);
        }

    }
    
    /**
     * adapter is null when the metadata had no email, and contactPhoneViews is null when it had no
     * phones. Each guard skips the part that was never built; every row receives the same phone
     * list.
     */
    public void updateFastCheckout(List<Email> emails, List<Phone> phones) {
        if (this.adapter != null) {
            this.adapter.replaceAll(emails);
        }
        if (this.contactPhoneViews != null) {
            for (BookingContactPhoneView bookingContactPhoneView : contactPhoneViews) {
                bookingContactPhoneView.updateFastCheckout(phones);
            }
        }
    }

    @Override
    public ContactDefinition getValidableObject() {
        return getContactDefinition();
    }
    
    /**
     * The phone list is set only when rows exist. Otherwise it stays unset, which is why
     * getFieldSummary checks it for null.
     */
    private ContactDefinition getContactDefinition() {
        ContactDefinition contactDefinition = new ContactDefinition();
        
        if (this.emailEditText != null) {
            contactDefinition.setEmail(emailEditText.getValidableObject());
        }
        
        if (this.emailConfirmEditText != null) {
            contactDefinition.setEmailConfirm(emailConfirmEditText.getValidableObject());
        }
        
        if (this.contactPhoneViews != null) {
            contactDefinition.setPhoneDefinitions(getPhoneDefinitions());
        }
        return contactDefinition;
    }

    /**
     * One definition per row, in row order, so that index i here matches row i in fillData.
     */
    private List<PhoneDefinition> getPhoneDefinitions() {
        List<PhoneDefinition> phonesDefinitions = new ArrayList<PhoneDefinition>();
        for (BookingContactPhoneView phoneView : contactPhoneViews) {
            phonesDefinitions.add(phoneView.getValidableObject());
        }
        return phonesDefinitions;
    }
    

    @Override
    protected int getLayoutResId() {
        return R.layout.booking_contact_view;
    }

    @Override
    public void fillData(ContactDefinition contactDefintion) {
        // Pairs row i with the saved definition at index i, so the saved phone list must have at
        // least as many entries as there are rows, or get(i) throws IndexOutOfBoundsException.
        if (contactDefintion != null) {
            fillView(this.emailEditText, contactDefintion.getEmail());
            fillView(this.emailConfirmEditText, contactDefintion.getEmailConfirm());
            if (this.contactPhoneViews != null) {
                for (int i = 0; i < this.contactPhoneViews.size(); i++) {
                    fillView(this.contactPhoneViews.get(i), contactDefintion.getPhoneDefinitions().get(i));
                }
            }
        }
    }
    
    /**
     * Builds the summary from freshly read field values, not from stored data.
     */
    @Override
    protected String getFieldSummary() {
        String emailAndPhone = "";
        
        ContactDefinition contactDefinition = getValidableObject();
        
        // Starts from an empty string when there is no email, so the summary is then made of
        // phones only.
        if (contactDefinition.getEmail() != null) {
            emailAndPhone = contactDefinition.getEmail();
        }
        List<PhoneDefinition> phoneList = contactDefinition.getPhoneDefinitions();
        if (phoneList != null) {
            List<String> emailAndPhoneList = new ArrayList<String>();
            emailAndPhoneList.add(emailAndPhone);
            for (PhoneDefinition definition : phoneList) {
                emailAndPhoneList.add(definition.getFullPhoneNumber(" "));
                emailAndPhone = StringUtils.joinIgnoreBlanks(emailAndPhoneList, ", ");
                emailAndPhoneList.clear();
                emailAndPhoneList.add(emailAndPhone);
            }
        }

        return emailAndPhone;
    }
}
