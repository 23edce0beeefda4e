/*
 * Dialog that asks for a new email address to associate with the account. show passes in the
 * target fragment and the emails already associated; onCreate reads the list back,
 * createContentView builds the input field and its validators, and either a positive click or the
 * keyboard Done action validates the input. A valid address is handed to the target fragment as a
 * new Email and the dialog closes; an invalid one keeps the dialog open.
 */
package com.ixnerex.account.ui.profile.contactinformation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.Email;
import com.ixnerex.account.ui.validatable.AccountMessageValidatorResolver;
import com.ixnerex.account.ui.validatable.EmailValidator;
import com.ixnerex.account.ui.validatable.StringListNotContainsValidator;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.ixnerex.core.ui.validatable.ValidatableEditText;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

public class AssociateEmailDialogFragment extends AlertDialogFragment {

    /**
     * The target fragment passed to show must implement this interface; only onAddNewEmail is
     * called here.
     */
    public interface ContactEmailListener {

        public void onAddNewEmail(Email email);

        public void onResendEmail(Email email);

    }

    private static final String ASSOCIATED_EMAILS = "associatedEmails";

    private static final String ASSOCIATE_EMAIL_DIALOG_VIEW_NAME = "AssociateEmailDialogFragment";

    private ValidatableEditText newUserEmailEditText;

    private List<Email> associatedEmails;

    /**
     * Nothing is shown when the fragment manager already holds a fragment tagged with this class's
     * simple name. The cast to Serializable throws ClassCastException if the caller's List
     * implementation is not serializable.
     */
    public static void show(Fragment targetFragment, List<Email> associatedEmails) {
        FragmentManager fm = targetFragment.getFragmentManager();
        if (fm.findFragmentByTag(AssociateEmailDialogFragment.class.getSimpleName()) == null) {
            AssociateEmailDialogFragment associateEmailDialogFragment = new AssociateEmailDialogFragment();
            associateEmailDialogFragment.setTargetFragment(targetFragment, 0);
            associateEmailDialogFragment.addParameter(ASSOCIATED_EMAILS, (Serializable) associatedEmails);
            AlertDialogFragment.show(targetFragment.getActivity(), associateEmailDialogFragment, R.string.accNewEmail,
                            0, R.string.apply, R.string.cancel, false, false,
                            AssociateEmailDialogFragment.ASSOCIATE_EMAIL_DIALOG_VIEW_NAME);
        }
    }

    @SuppressWarnings({ "unchecked" })
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.associatedEmails = (List<Email>) getArgument(ASSOCIATED_EMAILS);
    }

    @Override
    protected View createContentView() {
        final LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.acc_associate_email_dialog, null);
        this.newUserEmailEditText = (ValidatableEditText) view.findViewById(R.id.email);
        this.newUserEmailEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action submits, but true is returned for every action, so every
                // editor action is reported as handled.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doAssociateEmail();
                }
                return true;
            }
        });
        initValidatables();
        return view;
    }

    private void doAssociateEmail() {
        // Invalid input leaves the dialog open with the text as typed.
        if (validate()) {
            Email newEmail = new Email(this.newUserEmailEditText.getText(), false);
            ContactEmailListener listener = (ContactEmailListener) getTargetFragment();
            listener.onAddNewEmail(newEmail);

            dismiss();
        }
    }

    @Override
    protected void onPositiveClick() {
        doAssociateEmail();
    }

    private void initValidatables() {
        this.newUserEmailEditText.addValidator(new EmailValidator());
        // The address must be well formed, non-empty, and not one of the addresses already
        // associated; the check runs against plain strings collected from associatedEmails.
        List<String> previousAssociatedEMails = Lists.newArrayList();
        for (Email each : this.associatedEmails) {
            previousAssociatedEMails.add(each.getEmail());
        }

        this.newUserEmailEditText.addValidator(new StringListNotContainsValidator(previousAssociatedEMails));

        this.newUserEmailEditText.setRequired(true);
        this.newUserEmailEditText.setFieldName("email");
        this.newUserEmailEditText.setMessageValidatorResolver(AccountMessageValidatorResolver
                        .getInstance(CoreAndroidApplication.get().getApplicationContext()));
    }

    private boolean validate() {
        Set<IValidationErrorCode> errors = this.newUserEmailEditText.validate();
        return errors.isEmpty();
    }

    /**
     * Returning false leaves closing to doAssociateEmail, which calls dismiss only after
     * validation passes.
     */
    @Override
    protected boolean dismissOnPositivoButtonClick() {
        return false;
    }

}
