/*
 * Asks for an email and runs RecoverPasswordUseCase with it. Pressing the keyboard's Done action
 * or the button first validates the single email field, and only a valid address is set on the use
 * case. When the use case finishes, a non-cancelable dialog appears, and its accept button sets
 * RESULT_OK and finishes the activity. The use case is registered in onResume and released in
 * onPause. Unlike the other two forms, this one shows no tooltip.
 */
package com.ixnerex.ui.mydespegar.login;

import android.support.v7.app.AppCompatActivity;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.exception.AbstractException;
import com.ixnerex.commons.ui.validatable.EmailValidator;
import com.ixnerex.commons.ui.validatable.MapMessageValidationResolver;
import com.ixnerex.commons.ui.validatable.MessageValidatorResolverManager;
import com.ixnerex.commons.ui.validatable.ValidatableEditText;
import com.ixnerex.domain.booking.ValidationErrorCode;
import com.ixnerex.ui.mydespegar.MyDespegarAbstractFormFragment;
import com.ixnerex.usecase.mydespegar.RecoverPasswordUseCase;
import com.gm.despegar.R;

import java.util.Set;

public class RecoverPasswordFragment extends MyDespegarAbstractFormFragment {

	private ValidatableEditText recoverPasswordEmailEditText;
	private RecoverPasswordUseCase recoverPasswordUseCase;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is retained across configuration changes, so it keeps the same use case
		// instance.
		setRetainInstance(true);
		
        // The up arrow is shown only when the activity is not the dialog-sized window used on
        // 10-inch landscape screens.
        if (!ScreenUtils.is10InchesLand()) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

		recoverPasswordUseCase = new RecoverPasswordUseCase();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.recover_password_fragment, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		recoverPasswordEmailEditText = (ValidatableEditText) findView(R.id.email);

		recoverPasswordEmailEditText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					
					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	                    if (actionId == EditorInfo.IME_ACTION_DONE) {
	                    	doRecoverPassword();
	                    }
	                    // Returns true for every action, so the event is consumed even when it is
	                    // not Done.
	                    return true;
					}
				});
		
		initValidatables();

		findView(R.id.recoverPasswordButton).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						doRecoverPassword();
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Uses the MANUAL trigger. The use case only runs when doRecoverPassword calls
		// executeUseCase.
		onResumeUseCase(recoverPasswordUseCase, this,
				FragmentHelper.UseCaseTrigger.MANUAL);
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(recoverPasswordUseCase, this);
	}

	@Override
	public void onFinishUseCase() {
		executeOnUIThread(new Runnable() {
			
			@Override
			public void run() {
				dismissLoading();
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				// The dialog is non-cancelable, so the result can only be set through accept.
				builder.setCancelable(false)
						.setTitle(R.string.thanks)
						.setMessage(R.string.emailSent)
						.setPositiveButton(R.string.accept,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// RESULT_OK is sent without data, so the caller gets no
										// email back.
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

	private void doRecoverPassword() {
		// An invalid email stops here, before anything is set on the use case.
		if (validate()) {
			recoverPasswordUseCase.setEmail(recoverPasswordEmailEditText.getText());
			executeUseCase(recoverPasswordUseCase);
		}
	}

	private void initValidatables() {
		MapMessageValidationResolver messageValidatorResolver = new MapMessageValidationResolver(
				getActivity(),
				MessageValidatorResolverManager
						.getMyDespegarMessageValidatorResolver(getActivity()
								.getApplicationContext()));

		// The email is required and checked by EmailValidator. The field name "email" selects its
		// messages in the resolver.
		recoverPasswordEmailEditText.addValidator(new EmailValidator());
		recoverPasswordEmailEditText.setRequired(true);
		recoverPasswordEmailEditText.setFieldName("email");
		recoverPasswordEmailEditText.setMessageValidatorResolver(messageValidatorResolver);
	}
	
	private boolean validate() {
		Set<ValidationErrorCode> errors = recoverPasswordEmailEditText.validate();
		// There is only one field, so the set holds only the email's error codes.
		if (!errors.isEmpty()) {
			super.showValidationMessage();
		}
		return errors.isEmpty();
	}

}
