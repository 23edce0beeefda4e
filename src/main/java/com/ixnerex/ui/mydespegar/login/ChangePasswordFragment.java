/*
 * Lets a signed-in user change their password. Pressing the keyboard's Done action or the button
 * validates both fields, and only valid values are set on ChangePasswordUseCase before it is
 * executed. When the use case finishes, the fragment sets RESULT_OK with the use case's current
 * user under ChangePasswordActivity.USER_EXTRA. It then shows a non-cancelable dialog whose accept
 * button closes the activity. The use case is registered in onResume and released in onPause, and
 * a password tooltip is shown when the view is created and dismissed on pause or on each submit.
 */
package com.ixnerex.ui.mydespegar.login;

import android.support.v7.app.AppCompatActivity;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.ui.validatable.MapMessageValidationResolver;
import com.ixnerex.commons.ui.validatable.MessageValidatorResolverManager;
import com.ixnerex.commons.ui.validatable.NotEqualsIgnoreCaseComparator;
import com.ixnerex.commons.ui.validatable.PasswordLengthValidator;
import com.ixnerex.commons.ui.validatable.PasswordWithNumbersValidator;
import com.ixnerex.commons.ui.validatable.StringEqualsValidator;
import com.ixnerex.commons.ui.validatable.ValidatableEditTextWithToggleMask;
import com.ixnerex.commons.ui.validatable.Validator;
import com.ixnerex.domain.booking.ValidationErrorCode;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.core.ui.ToolTipView;
import com.ixnerex.ui.mydespegar.MyDespegarAbstractFormFragment;
import com.ixnerex.usecase.mydespegar.ChangePasswordUseCase;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;
import com.gm.despegar.R;

import java.util.ArrayList;
import java.util.Set;

public class ChangePasswordFragment extends MyDespegarAbstractFormFragment {

    /**
     * Field name of the old-password input. The message resolver keys on it to pick the
     * old-password text for INVALID_EQUALS.
     */
    private static final String OLD_PASSWORD_FIELD = "oldPassword";
    private ValidatableEditTextWithToggleMask oldPasswordEditText;
    private ValidatableEditTextWithToggleMask newPasswordEditText;
    private User currentUser;
    private ChangePasswordUseCase changePasswordUseCase;
    private ToolTipView toolTipView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is retained across configuration changes, so the use case and current user
        // survive rotation while the views are rebuilt.
        setRetainInstance(true);

        // The up arrow is enabled only when the activity is not shown as the dialog-sized window
        // used on 10-inch landscape screens.
        if (!ScreenUtils.is10InchesLand()) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The user is read in onCreate because initValidatables, which runs later from
        // onViewCreated, needs its stored password.
        currentUser = SocialUtils.getCurrentUser();
        changePasswordUseCase = new ChangePasswordUseCase();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.change_password_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        oldPasswordEditText = (ValidatableEditTextWithToggleMask) findView(R.id.oldPasswordEditText);
        newPasswordEditText = (ValidatableEditTextWithToggleMask) findView(R.id.newPasswordEditText);

        toolTipView = new ToolTipView(getActivity(), R.string.myDespegarPasswordToolTip);
        toolTipView.show(oldPasswordEditText, Gravity.RIGHT);

        newPasswordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doChangePassword();
                }
                // Returns true for every action, so the editor event is consumed even when it is
                // not Done.
                return true;
            }
        });

        findView(R.id.changePasswordButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doChangePassword();
            }
        });

        // Runs after both fields are found, because the new-password comparator holds a reference
        // to the old-password field.
        initValidatables();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the MANUAL trigger. In this code the use case only runs when doChangePassword calls
        // executeUseCase.
        onResumeUseCase(changePasswordUseCase, this, FragmentHelper.UseCaseTrigger.MANUAL);
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseUseCase(changePasswordUseCase, this);
        toolTipView.dismiss();
    }

    @Override
    public void onFinishUseCase() {
        super.onFinishUseCase();

        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                dismissLoading();
                Intent resultData = new Intent();
                // The result is set before the dialog appears, so it is already in place when
                // accept calls finish.
                resultData.putExtra(ChangePasswordActivity.USER_EXTRA, changePasswordUseCase.getCurrentUser());
                getActivity().setResult(Activity.RESULT_OK, resultData);

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // Back presses and outside taps cannot dismiss the dialog, so the only way out is
                // accept, which finishes the activity.
                builder.setCancelable(false).setTitle(R.string.succesfulChange).setMessage(R.string.passwordChanged)
                    .setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
    }

    private void doChangePassword() {
        // The tooltip is closed on every attempt, whether or not validation passes.
        toolTipView.dismiss();
        if (validate()) {
            changePasswordUseCase.setOldPassword(oldPasswordEditText.getText().toString());
            changePasswordUseCase.setNewPassword(newPasswordEditText.getText().toString());
            // The typed values are copied into the use case only after validation passes, so
            // invalid input never reaches it.
            executeUseCase(changePasswordUseCase);
        }
    }

    private void initValidatables() {
        MapMessageValidationResolver messageValidatorResolver = new MapMessageValidationResolver(getActivity(), MessageValidatorResolverManager.getMyDespegarMessageValidatorResolver(getActivity().getApplicationContext()));
        // Both fields can report INVALID_EQUALS. The resolver tells them apart by field name,
        // oldPassword versus password, and shows a different message for each.
        messageValidatorResolver.addMessage(ValidationErrorCode.INVALID_EQUALS, OLD_PASSWORD_FIELD, R.string.invalidCurrentPassword);
        messageValidatorResolver.addMessage(ValidationErrorCode.INVALID_EQUALS, "password", R.string.invalidNewPassword);

        ArrayList<Validator<String>> oldPasswordValidators = Lists.newArrayList();
        // The typed old password must equal the password stored in the current user's login
        // credentials.
        oldPasswordValidators.add(new StringEqualsValidator(currentUser.getLoginCredentials().getPassword()));
        oldPasswordEditText.addValidators(oldPasswordValidators);
        oldPasswordEditText.setFieldName(OLD_PASSWORD_FIELD);

        ArrayList<Validator<String>> newPasswordValidators = Lists.newArrayList();
        newPasswordValidators.add(new PasswordLengthValidator());
        newPasswordValidators.add(new PasswordWithNumbersValidator());
        // The comparator is given the old-password field itself. The new value is therefore
        // checked, ignoring case, against whatever that field holds when validation runs.
        newPasswordValidators.add(new NotEqualsIgnoreCaseComparator(oldPasswordEditText));
        newPasswordEditText.addValidators(newPasswordValidators);
        // This name must stay "password" to match the INVALID_EQUALS message registered above.
        newPasswordEditText.setFieldName("password");

        oldPasswordEditText.setRequired(true);
        newPasswordEditText.setRequired(true);
        oldPasswordEditText.setMessageValidatorResolver(messageValidatorResolver);
        newPasswordEditText.setMessageValidatorResolver(messageValidatorResolver);
    }

    private boolean validate() {
        Set<ValidationErrorCode> errors = oldPasswordEditText.validate();
        // Both fields are validated every time, with no short-circuit. The new field's codes are
        // merged into the set returned for the old field.
        errors.addAll(newPasswordEditText.validate());
        if (!errors.isEmpty()) {
            super.showValidationMessage();
        }
        return errors.isEmpty();
    }

}
