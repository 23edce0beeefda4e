/*
 * Logs in with email and password. Both fields are validated, then a Retrofit login request is
 * sent. On a successful response, a UserSession is built from the returned tokens and stored. Once
 * storing finishes, SaveUserUseCase runs on a background executor and the current user goes to the
 * listener on the UI thread. Loading is shown when the request starts and dismissed on every
 * outcome.
 */
package com.ixnerex.account.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixnerex.account.R;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.auth.PrefUtil;
import com.ixnerex.account.auth.api.AuthApi;
import com.ixnerex.account.auth.model.AccountType;
import com.ixnerex.account.auth.model.UserSession;
import com.ixnerex.account.auth.network.LoginConnector;
import com.ixnerex.account.auth.network.requests.LoginRequest;
import com.ixnerex.account.auth.network.response.LoginResponse;
import com.ixnerex.account.ui.commons.AccountAbstractFormFragment;
import com.ixnerex.account.usecase.SaveUserUseCase;
import com.ixnerex.commons.java.concurrent.ExecutorUtils;
import com.ixnerex.core.ui.validatable.ValidatableEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Email and password login of the older login screens. The session is stored, the user saved, and
 * the listener gets the logged-in user.
 */
public class DespegarLoginFragment extends AccountAbstractFormFragment {

	/**
	 * Optional; when null, the session and user are still saved but nobody is told.
	 */
	private LoginListener loginListener;
	private ValidatableEditText emailEditText;
	private ValidatableEditText passwordEditText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.acc_despegar_login_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The layout must provide these ids as ValidatableEditText, or the casts fail.
		emailEditText = (ValidatableEditText) findView(R.id.email);
		passwordEditText = (ValidatableEditText) findView(R.id.password);
		emailEditText.setRequired(true);
		passwordEditText.setRequired(true);
		findView(R.id.loginButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		// The host activity must implement RecoverPasswordFragment.RecoverPasswordListener, or
		// this click throws ClassCastException.
		findView(R.id.recoverPasswordButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((RecoverPasswordFragment.RecoverPasswordListener) getActivity())
						.onRecoverPasswordButtonPress(DespegarLoginFragment.this, currentConfiguration);
			}
		});
	}

	public void setLoginListener(LoginListener loginListener) {
		this.loginListener = loginListener;
	}

	private void login() {
		// A non-empty validate() result means errors. Because || short-circuits, the password is
		// not validated when the email already failed.
		if (!emailEditText.validate().isEmpty() || !passwordEditText.validate().isEmpty()) {
			showValidationMessage();
			return;
		}
		LoginRequest loginRequest = new LoginRequest();
		loginRequest.setUsername(emailEditText.getText());
		loginRequest.setPassword(passwordEditText.getText());
		loginRequest.setType(AccountType.DESPEGAR);
		showLoading();
		// Retrofit on Android delivers these callbacks on the main thread, after the request ends.
		LoginConnector.login(loginRequest).enqueue(new Callback<LoginResponse>() {
			@Override
			public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
				// Only a 2xx response with a body counts as success. Every other response, server
				// errors included, shows the wrong-user-or-password message.
				if (response.isSuccessful() && response.body() != null) {
					LoginResponse body = response.body();
					final UserSession userSession = new UserSession(body.level1Token, body.level2Token, body.accessToken,
							body.refreshToken, body.deviceId, body.user, null);
					// The account type is set before saving, so the stored session carries it.
					userSession.user.setAccountType(AccountType.DESPEGAR);
					// saveUser starts only after the session is stored, so the user is saved on
					// top of a persisted session.
					AuthApi.get().saveUserSession(userSession, new PrefUtil.OnSaveListener() {
						@Override
						public void onSaveFinished() {
							saveUser(userSession);
						}
					});
				} else {
					dismissLoading();
					// The response can arrive after the fragment is detached, when getActivity()
					// would be null, so the toast is skipped then.
					if (isAdded()) {
						Toast.makeText(getActivity(), R.string.accWrongUserOrPassword, Toast.LENGTH_LONG).show();
					}
				}
			}

			@Override
			public void onFailure(Call<LoginResponse> call, Throwable t) {
				dismissLoading();
				// The same attached check applies to network failures.
				if (isAdded()) {
					Toast.makeText(getActivity(), R.string.accConnectionError, Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	private void saveUser(final UserSession userSession) {
		ExecutorUtils.execute(new Runnable() {
			@Override
			public void run() {
				// Runs synchronously on the executor thread. The current user is read only after
				// it, so the user just saved is the one reported.
				new SaveUserUseCase(userSession).run();
				final IUser user = AccountDespegarUserManager.get().getCurrentUser();
				// Dismissing the loading view and calling the listener touch the UI, so they go
				// back to the UI thread.
				executeOnUIThread(new Runnable() {
					@Override
					public void run() {
						dismissLoading();
						if (loginListener != null) {
							loginListener.onLoginCompleted(user);
						}
					}
				});
			}
		});
	}
}
