/*
 * A retained fragment that drives Google sign-in for its host activity and posts the outcome back
 * to it. login() checks connectivity, shows a progress dialog and hands off to GoogleLoginManager,
 * which reports back through the LoginCallback methods. When sign-in completes, a background task
 * fetches a token for the account and sends a LoginRequest through LoginConnector. The Retrofit
 * callback then either saves the resulting UserSession and notifies the host's LoginListener, or
 * shows an error dialog. The progress and error dialogs are fields shared by these callbacks and
 * are rebuilt on the UI thread. onStart connects the manager, and onStop dismisses and clears both
 * dialogs and disconnects it.
 */
package com.ixnerex.account.auth.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import com.ixnerex.account.auth.ExecutorUtil;
import com.ixnerex.account.auth.PrefUtil;
import com.ixnerex.account.auth.R;
import com.ixnerex.account.auth.api.AuthApi;
import com.ixnerex.account.auth.model.AccountType;
import com.ixnerex.account.auth.model.UserSession;
import com.ixnerex.account.auth.network.ConnectionManager;
import com.ixnerex.account.auth.network.GoogleLoginManager;
import com.ixnerex.account.auth.network.LoginConnector;
import com.ixnerex.account.auth.network.ObjectMapperFactory;
import com.ixnerex.account.auth.network.exceptions.NoNetworkException;
import com.ixnerex.account.auth.network.requests.LoginRequest;
import com.ixnerex.account.auth.network.response.CustomErrorResponse;
import com.ixnerex.account.auth.network.response.LoginResponse;
import com.ixnerex.account.auth.tracking.GoogleTracker;
import com.ixnerex.account.auth.ui.AbstractFragment;
import com.ixnerex.account.auth.ui.errors.CustomErrorBuilder;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoogleLoginFragment extends AbstractFragment implements GoogleLoginManager.LoginCallback {

	/**
	 * Only a 400 response is parsed for a custom error body, and every other failing code goes
	 * straight to the generic dialog.
	 */
	private static final int HTTP_STATUS_BAD_REQUEST = 400;

	public static final String TAG = GoogleLoginFragment.class.getSimpleName();

	private static final Logger LOGGER = LoggerFactory.getLogger(TAG);

	private GoogleLoginManager googleLoginManager;
	/**
	 * showLoading creates this the first time it is needed, and onStop sets it back to null, so
	 * the next showLoading builds a new one for the current activity.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Holds whichever error dialog was shown last, and both show methods dismiss the old one
	 * before overwriting this field.
	 */
	private AlertDialog errorDialog;
	/**
	 * This stays null when the host does not implement LoginListener.
	 */
	private LoginListener loginListener;

	public static GoogleLoginFragment newInstance() {
		return new GoogleLoginFragment();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof LoginListener) {
			loginListener = (LoginListener) context;
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Because the instance is retained, onCreate is not run again when the activity is
		// recreated, so the manager is obtained once per fragment instance. The dialogs are not
		// carried across, because onStop clears them.
		setRetainInstance(true);
		googleLoginManager = GoogleLoginManager.get(this);
	}

	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is forwarded unfiltered, and matching the request code is left to
		// the manager.
		googleLoginManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onStart() {
		super.onStart();
		googleLoginManager.connect();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Each dialog is dismissed before its field is nulled so that no window is left showing
		// after the activity stops. A later show rebuilds it.
		dismiss(progressDialog);
		dismiss(errorDialog);
		progressDialog = null;
		errorDialog = null;
		googleLoginManager.disconnect();
	}

	@Override
	public void onLoginFailed() {
		dismiss(progressDialog);
		showError();
	}

	@Override
	public void requiresUpdate() {
		// The dialog is shown only while the fragment is attached, and otherwise the notice is
		// dropped.
		if (getActivity() != null) {
			new AlertDialog.Builder(getActivity())
					.setTitle(R.string.ath_alert_googlelogin_update_required_title)
					.setMessage(R.string.ath_alert_googlelogin_update_required_message)
					.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						@Override public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create().show();
		}
	}

	@Override
	public void onLoginCompleted(final GoogleSignInAccount googleSignInAccount) {
		// The token lookup blocks, so it runs off the main thread
		ExecutorUtil.execute(new Runnable() {
			@Override
			public void run() {
				// This runs on the executor thread, and showLoading posts itself to the UI thread.
				showLoading();
				String token = googleLoginManager.getToken(context, googleSignInAccount.getAccount());
				LoginRequest loginRequest = new LoginRequest();
				loginRequest.setGoogleId(googleSignInAccount.getId());
				loginRequest.setToken(token);
				loginRequest.setType(AccountType.GOOGLE);
				// enqueue sends the request asynchronously, and onLoginFinished handles the reply
				// later.
				Call<LoginResponse> call = LoginConnector.login(loginRequest);
				call.enqueue(onLoginFinished());
			}
		});
	}

	@Override
	public void onLoginCanceled() {
		// A cancel only hides the spinner and shows no error.
		dismiss(progressDialog);
	}

	/**
	 * The progress dialog appears before the connectivity check. When offline, it is dismissed
	 * again right away and the no-connection dialog is shown instead of starting sign-in.
	 */
	public void login() {
		showLoading();
		if (!ConnectionManager.isOnline(context)) {
			dismiss(progressDialog);
			showNetworkError();
		} else {
			googleLoginManager.login(this);
		}
	}

	/**
	 * Each call returns a new callback that reads the dialog fields at the time it runs.
	 */
	private Callback<LoginResponse> onLoginFinished() {
		return new Callback<LoginResponse>() {
			@Override
			public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
				// The spinner is shown again so it stays visible while the session is being saved.
				showLoading();
				if (response.isSuccessful()) {
					final UserSession userSession = new UserSession(response.body().level1Token, response.body().level2Token, response.body().accessToken, response.body().refreshToken,
							response.body().deviceId, response.body().user, null);
					userSession.user.setAccountType(AccountType.GOOGLE);
					// The progress dialog is dismissed and the AuthApi login callback is invoked
					// only from onSaveFinished. The host listener below is called right after the
					// save starts, not from onSaveFinished.
					AuthApi.get().saveUserSession(userSession, new PrefUtil.OnSaveListener() {

						@Override
						public void onSaveFinished() {
							dismiss(progressDialog);
							if (AuthApi.get().getLoginCallback() != null) {
								AuthApi.get().getLoginCallback().onFinishSuccess(userSession);
							}
						}
					});
					loginListener.onGoogleLoginSuccess(response.body().user.name);
				} else {
					// The error event is tracked for every unsuccessful response, before the
					// status code is inspected.
					GoogleTracker.get().sendEvent("account-account", "Login-Error", "Google");
					dismiss(progressDialog);
					if (response.code() == HTTP_STATUS_BAD_REQUEST) {
						// A bad request may carry a custom error meant to be shown to the user
						try {
							// If parsing fails for any reason, including an absent or malformed
							// error body, the exception is logged and control falls through to the
							// generic error.
							CustomErrorResponse errorResponse = ObjectMapperFactory.get().readValue(response.errorBody().string(), CustomErrorResponse.class);
							// A custom dialog is shown only when notify is true, and the return
							// then skips the generic error. When notify is false, showError runs.
							if (errorResponse.getNotify()) {
								new CustomErrorBuilder(GoogleLoginFragment.this.getActivity()).setResponse(errorResponse).build().show();
								return;
							}
						} catch (Exception e) {
							LOGGER.error("An error has occurred when trying to transform retrofit Generic Response to Custom Error Response");
						}
					}
					showError();
				}
			}

			@Override
			public void onFailure(Call<LoginResponse> call, Throwable t) {
				dismiss(progressDialog);
				// This branch sends no Login-Error event of its own, but showNetworkError tracks a
				// LostConnection event.
				if (t instanceof NoNetworkException) {
					showNetworkError();
				} else {
					showError();
					GoogleTracker.get().sendEvent("account-account", "Login-Error", "Google");
				}
			}
		};
	}

	/**
	 * Shares errorDialog with the network variant. Each show method rebuilds it with its own kind
	 * before showing it, and onStop clears the field.
	 */
	private void createErrorDialog(Context context) {
		errorDialog = new AlertDialog.Builder(context)
				.setTitle(R.string.ath_alert_googlelogin_error_title)
				.setMessage(R.string.ath_alert_googlelogin_error_message)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create();
	}

	private void createNetworkErrorDialog(Context context) {
		errorDialog = new AlertDialog.Builder(context)
				.setTitle(R.string.ath_alert_no_connection_title)
				.setMessage(R.string.ath_alert_no_connection_message)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create();
	}

	private void createProgressDialog(Context context) {
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(getContext().getApplicationContext().getString(R.string.ath_alert_googlelogin_singin));
		// Touches outside the dialog do not dismiss it.
		progressDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * This does nothing when the fragment is detached. It reuses the existing dialog unless onStop
	 * has cleared it.
	 */
	private void showLoading() {
		final Activity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (progressDialog == null) {
						createProgressDialog(activity);
					}
					progressDialog.show();
				}
			});
		}
	}

	/**
	 * Both null and already hidden dialogs are ignored, so callers can pass either field at any
	 * time.
	 */
	private void dismiss(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	private void showError() {
		final Activity context = getActivity();
		if (context != null) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The previous dialog is dismissed before the field is replaced, so the old
					// one cannot stay on screen without a reference.
					dismiss(errorDialog);
					createErrorDialog(context);
					errorDialog.show();
				}
			});
		}
	}

	private void showNetworkError() {
		// The event is sent even when the fragment is detached and no dialog can be shown.
		GoogleTracker.get().sendEvent("account-account", "Login-Error", "LostConnection");

		final Activity activity = getActivity();

		if (activity == null) {
			return;
		}

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismiss(errorDialog);
				createNetworkErrorDialog(activity);
				errorDialog.show();
			}
		});
	}

	/**
	 * Receives the user name from the login response, which is called right after the session save
	 * begins.
	 */
	public interface LoginListener {
		void onGoogleLoginSuccess(String name);
	}

}
