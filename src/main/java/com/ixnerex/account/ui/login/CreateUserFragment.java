/*
 * Shows a sign-up form with email and password fields, validates both locally, and only when both
 * pass hands the values to a CreateUserUseCase that runs through the base form fragment. The use
 * case is attached in onResume and detached in onPause. When it finishes, a dialog that cannot be
 * cancelled confirms the new account, and its button closes the host activity with RESULT_OK.
 * Typed values go into the saved-state bundle and are written back into the fields when the view
 * is rebuilt. A tooltip on the password field appears when the view is created and is dismissed on
 * pause or on submit.
 */
package com.ixnerex.account.ui.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.ui.commons.AccountAbstractFormFragment;
import com.ixnerex.account.ui.validatable.AccountMessageValidatorResolver;
import com.ixnerex.account.ui.validatable.EmailValidator;
import com.ixnerex.account.ui.validatable.LowerCaseValidator;
import com.ixnerex.account.ui.validatable.PasswordCapitalValidator;
import com.ixnerex.account.ui.validatable.PasswordLengthValidator;
import com.ixnerex.account.ui.validatable.PasswordWithNumbersValidator;
import com.ixnerex.account.usecase.user.CreateUserUseCase;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.commons.ui.validatable.Validator;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.ToolTipView;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.ixnerex.core.ui.validatable.MapMessageValidationResolver;
import com.ixnerex.core.ui.validatable.ValidatableEditText;
import com.ixnerex.core.ui.validatable.ValidatableEditTextWithToggleMask;
import com.jdroid.java.collections.Lists;
import com.ixnerex.commons.java.exception.AbstractException;

import java.util.ArrayList;
import java.util.Set;

public class CreateUserFragment extends AccountAbstractFormFragment {
    
    /**
     * Bundle keys under which onSaveInstanceState stores the typed email and password and under
     * which onCreate and onViewCreated read them back.
     */
    private static String NEW_USER_EMAIL = "newUserEmail";
    private static String NEW_USER_PASSWORD = "newUserPassword";
    
    /**
     * Field name set on the password input in initValidatables; the email input gets the literal
     * "email" instead.
     */
    public static final String PASSWORD_FIELD = "password";
    
    private ValidatableEditText newUserEmailEditText;
    private ValidatableEditTextWithToggleMask newUserPasswordEditText;
    private String newUserEmail;
    private String newUserPassword;
    
    /**
     * Created once in onCreate; because the instance is retained, the same object stays in place
     * while the view is destroyed and rebuilt.
     */
    private CreateUserUseCase createUserUseCase;
    
    private Button createUserButton;
    
    private ToolTipView toolTipView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps this fragment and its use case across configuration changes,
        // and onCreate does not run again then. That is why onViewCreated also reads the saved
        // bundle.
        setRetainInstance(true);
        
        if (savedInstanceState != null) {
            this.newUserEmail = savedInstanceState.getString(NEW_USER_EMAIL);
            this.newUserPassword = savedInstanceState.getString(NEW_USER_PASSWORD);
        }
        
        createUserUseCase = new CreateUserUseCase();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.acc_create_user_fragment, container, false);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	
        newUserEmailEditText = findView(R.id.email);
        newUserPasswordEditText = findView(R.id.password);
        createUserButton = findView(R.id.createUserButton);
        
        toolTipView = new ToolTipView(getActivity(), R.string.accPasswordToolTip);
        toolTipView.show(newUserPasswordEditText, 5);
        
        // The keyboard's done action on the password field submits the form just as the button
        // does. The listener returns true for every action, so no editor action on this field
        // falls through to default handling.
        newUserPasswordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doCreateUser();
                }
                return true;
            }
        });
        
        // Refills both inputs from the bundle each time the view is rebuilt; on a first creation
        // the bundle is null and the fields stay empty.
        if (savedInstanceState != null) {
            this.newUserEmail = savedInstanceState.getString(NEW_USER_EMAIL);
            this.newUserPassword = savedInstanceState.getString(NEW_USER_PASSWORD);
            newUserEmailEditText.setText(this.newUserEmail);
            newUserPasswordEditText.setText(this.newUserPassword);
        }
        
        // Validators must be attached before any submit, since doCreateUser sends nothing unless
        // validate() returns true.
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
        // Attaches this fragment to the use case with the MANUAL trigger; onPause detaches the
        // same pair with onPauseUseCase.
        onResumeUseCase(createUserUseCase, this, FragmentHelper.UseCaseTrigger.MANUAL);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        onPauseUseCase(createUserUseCase, this);
        // Removes the tooltip shown in onViewCreated; it is shown again only when a new view is
        // created.
        toolTipView.dismiss();
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves whatever is currently typed, including empty or invalid input, so the next
        // onViewCreated can refill the fields.
        outState.putString(NEW_USER_EMAIL, newUserEmailEditText.getText());
        outState.putString(NEW_USER_PASSWORD, newUserPasswordEditText.getText());
    }
    
    @Override
    public void onFinishUseCase() {
        // Hiding the loading indicator and building the dialog are posted to the UI thread through
        // executeOnUIThread.
        executeOnUIThread(new Runnable() {
            
            @Override
            public void run() {
                
                dismissLoading();
                
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // Because the dialog cannot be cancelled, the accept button is the only way out.
                // It finishes the host activity with RESULT_OK and attaches no result data.
                builder.setCancelable(false).setTitle(R.string.accNewUserDialogTitle).setMessage(R.string.accNewUserDialogMessage).setPositiveButton(R.string.accept,
                    new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }
                    });
                
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }
    
    @Override
    public Boolean goBackOnError(AbstractException abstractException) {
        return false;
    }
    
    /**
     * Shared by the button and the done action. It hides the tooltip, validates, and only on
     * success copies the current texts into the use case and runs it. For example, with an empty
     * password, which is marked required, validate() returns false and the use case is never
     * executed.
     */
    private void doCreateUser() {
        toolTipView.dismiss();
        if (validate()) {
            createUserUseCase.setEmail(newUserEmailEditText.getText());
            createUserUseCase.setPassword(newUserPasswordEditText.getText());
            executeUseCase(createUserUseCase);
        }
    }
    
    /**
     * Both inputs share one message resolver obtained from the application context. The email gets
     * one validator and the password gets four, and both are marked required.
     */
    private void initValidatables() {
        
        MapMessageValidationResolver messageValidatorResolver = AccountMessageValidatorResolver.getInstance(CoreAndroidApplication.get().getApplicationContext());
        
        newUserEmailEditText.addValidator(new EmailValidator());
        newUserEmailEditText.setRequired(true);
        newUserEmailEditText.setFieldName("email");
        newUserEmailEditText.setMessageValidatorResolver(messageValidatorResolver);
        
        ArrayList<Validator<String>> passwordValidators = Lists.newArrayList();
        passwordValidators.add(new PasswordLengthValidator());
        passwordValidators.add(new PasswordWithNumbersValidator());
        passwordValidators.add(new PasswordCapitalValidator());
        passwordValidators.add(new LowerCaseValidator());
        newUserPasswordEditText.addValidators(passwordValidators);
        newUserPasswordEditText.setFieldName(PASSWORD_FIELD);
        newUserPasswordEditText.setRequired(true);
        newUserPasswordEditText.setMessageValidatorResolver(messageValidatorResolver);
    }
    
    private boolean validate() {
        // Both fields are validated before any decision, so an error on the email does not stop
        // the password from being checked. The password's errors are added into the set returned
        // for the email.
        Set<IValidationErrorCode> errors = newUserEmailEditText.validate();
        errors.addAll(newUserPasswordEditText.validate());
        // One general message is shown however many errors there are, and the returned boolean
        // comes from the same set.
        if (!errors.isEmpty()) {
            super.showValidationMessage();
        }
        return errors.isEmpty();
    }
    
    /**
     * Callback used to open registration; the login activity in this package implements it by
     * starting CreateUserActivity for a result.
     */
    public interface CreateUserListener {
        
        void onRegistrationButtonPressed(Fragment fragment, CurrentConfiguration currentConfiguration);
    }
}
