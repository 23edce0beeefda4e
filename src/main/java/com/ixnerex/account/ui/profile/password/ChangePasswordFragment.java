/*
 * Form where a user changes their password. Pressing Apply in the menu or Done on the keyboard
 * leads to doChangePassword. That method validates both fields, copies their text into
 * ChangePasswordUseCase and runs it. Because the use case is registered as MANUAL, it runs only
 * from that call. When it finishes, onFinishUseCase puts the updated user in the activity result
 * and shows a success dialog that closes the screen. initValidatables must run after the edit
 * texts are bound in onViewCreated.
 */
package com.ixnerex.account.ui.profile.password;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.IAccountUser;
import com.ixnerex.account.ui.commons.AccountAbstractFormFragment;
import com.ixnerex.account.ui.validatable.AccountMessageValidatorResolver;
import com.ixnerex.account.ui.validatable.LowerCaseValidator;
import com.ixnerex.account.ui.validatable.NotEqualsIgnoreCaseComparator;
import com.ixnerex.account.ui.validatable.PasswordCapitalValidator;
import com.ixnerex.account.ui.validatable.PasswordLengthValidator;
import com.ixnerex.account.ui.validatable.PasswordWithNumbersValidator;
import com.ixnerex.account.ui.validatable.StringEqualsValidator;
import com.ixnerex.account.usecase.user.ChangePasswordUseCase;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.commons.ui.validatable.Validator;
import com.ixnerex.core.ui.ToolTipView;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.ixnerex.core.ui.validatable.MapMessageValidationResolver;
import com.ixnerex.core.ui.validatable.ValidatableEditTextWithToggleMask;
import com.jdroid.java.collections.Lists;

import java.util.ArrayList;
import java.util.Set;

public class ChangePasswordFragment extends AccountAbstractFormFragment {

	/**
	 * Must match the field name set on the old-password field, because the message resolver looks
	 * up error text by this name.
	 */
	private static final String OLD_PASSWORD_FIELD = "oldPassword";

	public static ChangePasswordFragment newInstance() {
		Bundle args = new Bundle();
		ChangePasswordFragment fragment = new ChangePasswordFragment();
		fragment.setArguments(args);
		return fragment;
	}

	private ValidatableEditTextWithToggleMask oldPasswordEditText;
	private ValidatableEditTextWithToggleMask newPasswordEditText;
	private ChangePasswordUseCase changePasswordUseCase;
	private IAccountUser currentUser;
	private ToolTipView toolTipView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
		// Read once, here. The old-password check in initValidatables compares input against this
		// user's stored password.
		currentUser = AccountDespegarUserManager.get().getCurrentUser();
		changePasswordUseCase = new ChangePasswordUseCase();
	}

	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.acc_change_password_fragment;
	}

	@Override
	public Integer getMenuResourceId() {
		return R.menu.apply_menu;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		oldPasswordEditText = (ValidatableEditTextWithToggleMask) findView(R.id.oldPasswordEditText);
		newPasswordEditText = (ValidatableEditTextWithToggleMask) findView(R.id.newPasswordEditText);

		toolTipView = new ToolTipView(getActivity(), R.string.accPasswordToolTip);
		// Shows the password tooltip anchored to the old-password field. It is dismissed in
		// onPause and before each submit attempt.
		toolTipView.show(oldPasswordEditText, 5);

		newPasswordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					doChangePassword();
				}
				// Returns true for every editor action, not only Done, so the keyboard's default
				// handling never runs for this field.
				return true;
			}
		});

		initValidatables();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		int i = item.getItemId();
		if (i == R.id.apply) {
			doChangePassword();
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	public void onResume() {
		super.onResume();
		// MANUAL means resuming only attaches the listener; the use case runs only through
		// executeUseCase in doChangePassword.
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
				// Hides the loading indicator, which presumably appeared when the use case
				// started, before building the result and showing the dialog.
				dismissLoading();

				Intent data = new Intent();
				// Returns the user held by the use case, not currentUser, so the caller gets the
				// updated credentials under USER_EXTRA.
				data.putExtra(ChangePasswordActivity.USER_EXTRA, changePasswordUseCase.getCurrentUser());
				getActivity().setResult(Activity.RESULT_OK, data);

				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

				// The dialog cannot be cancelled, so the only way out is Accept, which finishes
				// the activity with the RESULT_OK set above.
				builder.setCancelable(false).setTitle(R.string.accSuccessfulChange)
						.setMessage(R.string.accPasswordChanged)
						.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								getActivity().finish();
							}
						});
				builder.create().show();
			}
		});
	}

	private void doChangePassword() {
		toolTipView.dismiss();
		if (validate()) {
			changePasswordUseCase.setOldPassword(oldPasswordEditText.getText().toString());
			changePasswordUseCase.setNewPassword(newPasswordEditText.getText().toString());
			executeUseCase(changePasswordUseCase);
		}
	}

	private void initValidatables() {
		MapMessageValidationResolver messageValidatorResolver = new MapMessageValidationResolver(getActivity(),
				AccountMessageValidatorResolver.getInstance(CoreAndroidApplication.get().getApplicationContext()));
		// Both fields report INVALID_EQUALS, so each field name gets its own message. For the old
		// field it means a wrong current password, and for "password" it means the new one matches
		// the old.
		messageValidatorResolver.addMessage(IValidationErrorCode.INVALID_EQUALS, OLD_PASSWORD_FIELD,
				R.string.accInvalidCurrentPassword);
		messageValidatorResolver.addMessage(IValidationErrorCode.INVALID_EQUALS, "password",
				R.string.accInvalidNewPassword);

		ArrayList<Validator<String>> oldPasswordValidators = Lists.newArrayList();
		// Checks the typed old password against the stored login password, with no server call.
		oldPasswordValidators.add(new StringEqualsValidator(currentUser.getLoginCredentials()
				.getPassword()));

		oldPasswordEditText.addValidators(oldPasswordValidators);
		oldPasswordEditText.setFieldName(OLD_PASSWORD_FIELD);

		ArrayList<Validator<String>> newPasswordValidators = Lists.newArrayList();
		newPasswordValidators.add(new PasswordLengthValidator());
		newPasswordValidators.add(new PasswordWithNumbersValidator());
		newPasswordValidators.add(new PasswordCapitalValidator());
		newPasswordValidators.add(new LowerCaseValidator());
		// Compares against the live contents of the old-password field, so changing only the
		// letter case (for example "Secret1" to "secret1") is rejected.
		newPasswordValidators.add(new NotEqualsIgnoreCaseComparator(oldPasswordEditText));

		newPasswordEditText.addValidators(newPasswordValidators);
		newPasswordEditText.setFieldName("password");

		// Required fields fail validation when empty, on top of the listed validators.
		oldPasswordEditText.setRequired(true);
		newPasswordEditText.setRequired(true);

		oldPasswordEditText.setMessageValidatorResolver(messageValidatorResolver);
		newPasswordEditText.setMessageValidatorResolver(messageValidatorResolver);
	}

	private boolean validate() {
		// The new-password errors are added to the set returned for the old field. Both fields are
		// always validated, so each shows its own errors. For example, a wrong old password and a
		// six-character new one give errors from both, and false is returned.
		Set<IValidationErrorCode> errors = oldPasswordEditText.validate();
		errors.addAll(newPasswordEditText.validate());

		if (!errors.isEmpty()) {
			super.showValidationMessage();
		}

		return errors.isEmpty();
	}

}
