/*
 * Collects an email and a password to create an account. Pressing the keyboard's Done action or
 * the button validates both fields, and only valid input is set on CreateUserUseCase before it is
 * executed. When the use case finishes, a non-cancelable dialog is shown whose accept button sets
 * RESULT_OK and finishes the activity. The typed text is saved in onSaveInstanceState and written
 * back into the fields in onViewCreated. The use case is tied to the resume/pause cycle.
 */
package com.ixnerex.ui.mydespegar.login;

import android.support.v7.app.AppCompatActivity;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.exception.AbstractException;
import com.ixnerex.commons.ui.validatable.EmailValidator;
import com.ixnerex.commons.ui.validatable.MapMessageValidationResolver;
import com.ixnerex.commons.ui.validatable.MessageValidatorResolverManager;
import com.ixnerex.commons.ui.validatable.PasswordLengthValidator;
import com.ixnerex.commons.ui.validatable.PasswordWithNumbersValidator;
import com.ixnerex.commons.ui.validatable.ValidatableEditText;
import com.ixnerex.commons.ui.validatable.ValidatableEditTextWithToggleMask;
import com.ixnerex.commons.ui.validatable.Validator;
import com.ixnerex.domain.booking.ValidationErrorCode;
import com.ixnerex.core.ui.ToolTipView;
import com.ixnerex.ui.mydespegar.MyDespegarAbstractFormFragment;
import com.ixnerex.usecase.mydespegar.CreateUserUseCase;
import com.gm.despegar.R;

import java.util.ArrayList;
import java.util.Set;

public class CreateUserFragment extends MyDespegarAbstractFormFragment {
    /**
     * Bundle keys for the typed email and password.
     */
    private static String NEW_USER_EMAIL    = "newUserEmail";
    private static String NEW_USER_PASSWORD = "newUserPassword";
    /**
     * Field name of the password input, used by the message resolver to pick its messages.
     */
    public static final String PASSWORD_FIELD    = "password";

    private ValidatableEditText                newUserEmailEditText;
    private ValidatableEditTextWithToggleMask  newUserPasswordEditText;
    private CreateUserUseCase                  createUserUseCase;
    private Button                             createUserButton;
    /**
     * Values restored from the saved state. They are only written into the fields in
     * onViewCreated.
     */
    private String                             newUserEmail;
    private String                             newUserPassword;
    private ToolTipView                        toolTipView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is retained across configuration changes. Because onCreate does not run
        // again in that case, the saved text is also restored in onViewCreated.
        setRetainInstance(true);
        if (!ScreenUtils.is10InchesLand()) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // On first creation savedInstanceState is null, which leaves both values null.
        if (savedInstanceState != null) {
            newUserEmail = savedInstanceState.getString(NEW_USER_EMAIL);
            newUserPassword = savedInstanceState.getString(NEW_USER_PASSWORD);
        }
        createUserUseCase = new CreateUserUseCase();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.create_user_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        newUserEmailEditText = (ValidatableEditText) findView(R.id.email);
        newUserPasswordEditText = (ValidatableEditTextWithToggleMask) findView(R.id.password);
        createUserButton = (Button) findView(R.id.createUserButton);

        toolTipView = new ToolTipView(getActivity(), R.string.myDespegarPasswordToolTip);
        toolTipView.show(newUserPasswordEditText, Gravity.RIGHT);

        newUserPasswordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doCreateUser();
                }
                // Returns true for any action, consuming the event even when it is not Done.
                return true;
            }
        });

        // Restores the text saved by onSaveInstanceState. When there is no saved state, the fields
        // keep their layout defaults.
        if (savedInstanceState != null) {
            newUserEmail = savedInstanceState.getString(NEW_USER_EMAIL);
            newUserPassword = savedInstanceState.getString(NEW_USER_PASSWORD);
            newUserEmailEditText.setText(newUserEmail);
            newUserPasswordEditText.setText(newUserPassword);
        }

        initValidatables();

        createUserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCreateUser();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the MANUAL trigger. The use case only runs when doCreateUser calls executeUseCase.
        onResumeUseCase(createUserUseCase, this, FragmentHelper.UseCaseTrigger.MANUAL);
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseUseCase(createUserUseCase, this);
        // Also closes the tooltip so it is not left on screen while the fragment is paused.
        toolTipView.dismiss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // getText is passed straight to putString, so on these fields getText returns a String,
        // unlike a plain EditText.
        outState.putString(NEW_USER_EMAIL, newUserEmailEditText.getText());
        outState.putString(NEW_USER_PASSWORD, newUserPasswordEditText.getText());
    }

    @Override
    public void onFinishUseCase() {
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // The dialog is non-cancelable, so the result is set and the activity finished
                // only when accept is pressed.
                builder.setCancelable(false).setTitle(R.string.myDespegarNewUserDialogTitle).setMessage(R.string.myDespegarNewUserDialogMessage).setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The result carries no data; RESULT_OK alone tells the caller the account
                        // was created.
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
    }

    @Override
    public Boolean goBackOnError(AbstractException exception) {
        // Returns false for every exception.
        return false;
    }

    private void doCreateUser() {
        // The tooltip is closed on every attempt, before validation runs.
        toolTipView.dismiss();
        if (validate()) {
            createUserUseCase.setEmail(newUserEmailEditText.getText());
            createUserUseCase.setPassword(newUserPasswordEditText.getText());
            executeUseCase(createUserUseCase);
        }
    }

    private void initValidatables() {
        MapMessageValidationResolver messageValidatorResolver = new MapMessageValidationResolver(getActivity(), MessageValidatorResolverManager.getMyDespegarMessageValidatorResolver(getActivity().getApplicationContext()));

        // The email is required and must pass EmailValidator.
        newUserEmailEditText.addValidator(new EmailValidator());
        newUserEmailEditText.setRequired(true);
        newUserEmailEditText.setFieldName("email");
        newUserEmailEditText.setMessageValidatorResolver(messageValidatorResolver);

        ArrayList<Validator<String>> passwordValidators = Lists.newArrayList();
        passwordValidators.add(new PasswordLengthValidator());
        passwordValidators.add(new PasswordWithNumbersValidator());
        // These are the same length and digit validators as the new password in the
        // change-password form, but there is no comparison with another field.
        newUserPasswordEditText.addValidators(passwordValidators);
        newUserPasswordEditText.setFieldName(PASSWORD_FIELD);
        newUserPasswordEditText.setRequired(true);
        newUserPasswordEditText.setMessageValidatorResolver(messageValidatorResolver);
    }

    private boolean validate() {
        Set<ValidationErrorCode> errors = newUserEmailEditText.validate();
        // Both fields are always validated. The password's codes are added to the set returned for
        // the email.
        errors.addAll(newUserPasswordEditText.validate());
        if (!errors.isEmpty()) {
            super.showValidationMessage();
        }
        return errors.isEmpty();
    }
}
