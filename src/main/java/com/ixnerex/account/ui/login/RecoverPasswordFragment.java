/*
 * Shows a form with one email field and a button; a press validates the field and, only if it
 * passes, sends a recovery request with the typed text asynchronously through LoginConnector. A
 * loading state wraps the call, and both callbacks check that the fragment is still attached
 * before touching its activity. Success records an analytics event and shows a dialog that cannot
 * be cancelled and whose accept button ends the activity with RESULT_OK. An error response shows
 * an email-not-found toast, and a network failure shows a connection-error toast.
 */
package com.ixnerex.account.ui.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixnerex.account.R;
import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.auth.network.LoginConnector;
import com.ixnerex.account.auth.network.requests.RecoverPasswordRequest;
import com.ixnerex.account.ui.commons.AccountAbstractFormFragment;
import com.ixnerex.account.ui.validatable.AccountMessageValidatorResolver;
import com.ixnerex.account.ui.validatable.EmailValidator;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.validatable.ValidatableEditText;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the login service to mail a password-reset link to the given address.
 */
public class RecoverPasswordFragment extends AccountAbstractFormFragment {

	private ValidatableEditText emailEditText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.acc_recover_password_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		emailEditText = (ValidatableEditText) findView(R.id.email);
		emailEditText.addValidator(new EmailValidator());
		emailEditText.setRequired(true);
		emailEditText.setFieldName("email");
		emailEditText.setMessageValidatorResolver(AccountMessageValidatorResolver.getInstance(CoreAndroidApplication.get().getApplicationContext()));
		findView(R.id.recoverPasswordButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				recoverPassword();
			}
		});
	}

	private void recoverPassword() {
		// validate returns the set of failed checks, so an empty set means the email is present
		// and passes EmailValidator; any other result stops here, before the loading indicator
		// appears.
		if (!emailEditText.validate().isEmpty()) {
			showValidationMessage();
			return;
		}
		showLoading();
		LoginConnector.recoverPassword(new RecoverPasswordRequest(emailEditText.getText())).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				// Loading is dismissed before the isAdded check so it is cleared even if the
				// fragment was detached while the request ran; the early return then avoids using
				// getActivity, which is null once the fragment is detached.
				dismissLoading();
				if (!isAdded()) {
					return;
				}
				if (response.isSuccessful()) {
					AccountAppModule.get().getAnalyticsSender().trackRecoverPassword();
					showEmailSent();
				} else {
					// Any unsuccessful HTTP response, not only an unknown address, is reported as
					// email not found.
					Toast.makeText(getActivity(), R.string.accEmailNotFound, Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				dismissLoading();
				if (isAdded()) {
					Toast.makeText(getActivity(), R.string.accConnectionError, Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	private void showEmailSent() {
		new AlertDialog.Builder(getActivity())
				.setCancelable(false)
				.setTitle(R.string.accThanks)
				.setMessage(R.string.accRecoverPasswordEmailSent)
				.setPositiveButton(R.string.accAccept, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Because the dialog cannot be cancelled, accept is the only way out, so a
						// successful send always closes the activity with RESULT_OK.
						getActivity().setResult(Activity.RESULT_OK);
						getActivity().finish();
					}
				})
				.show();
	}

	public interface RecoverPasswordListener {

		void onRecoverPasswordButtonPress(Fragment fragment, CurrentConfiguration currentConfiguration);
	}
}
