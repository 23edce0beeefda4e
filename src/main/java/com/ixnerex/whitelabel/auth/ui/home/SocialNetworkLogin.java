/*
 * Only login is callable, and it runs in a fixed order: show the dialog, send the token with its
 * account type, then on the answer dismiss the dialog, track the result and tell the host. A
 * success builds a UserSession from the response body, marks the user with the account type used,
 * saves it synchronously and only then calls onNetworkLoginSuccess. Every other answer ends in
 * onNetworkFailure.
 */
package com.ixnerex.whitelabel.auth.ui.home;

import android.app.Activity;
import android.app.ProgressDialog;

import com.ixnerex.whitelabel.auth.R;
import com.ixnerex.whitelabel.auth.common.UserSessionApi;
import com.ixnerex.whitelabel.auth.exception.LoginException;
import com.ixnerex.whitelabel.auth.model.AccountType;
import com.ixnerex.whitelabel.auth.model.UserSession;
import com.ixnerex.whitelabel.auth.network.LoginConnector;
import com.ixnerex.whitelabel.auth.network.requests.LoginRequest;
import com.ixnerex.whitelabel.auth.network.response.LoginResponse;
import com.ixnerex.whitelabel.auth.tracking.AuthMobileInteractionTracker;
import com.ixnerex.whitelabel.auth.tracking.LoginOption;
import com.ixnerex.whitelabel.auth.tracking.LoginResponseStatus;
import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier;
import com.ixnerex.whitelabel.auth.ui.login.NetworkLoginListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Second step of a Google or Facebook login (the headless login fragments): the token the social
 * network gave is exchanged for a session at the auth service, with a "signing in" dialog shown
 * meanwhile. The session is saved before the host screen (a NetworkLoginListener) hears of it.
 */
final class SocialNetworkLogin {

	private SocialNetworkLogin() {
	}

	static void login(final Activity activity, final String credential, final AccountType type,
					  final LoginOption option, final String referrer) {
		// The cast happens first, so a host that isn't a NetworkLoginListener fails with
		// ClassCastException before any dialog or request.
		final NetworkLoginListener listener = (NetworkLoginListener) activity;
		// A one-slot array lets the lambda, which may run later on the UI thread, hand the dialog
		// to the response callbacks, since a lambda can only capture effectively final locals.
		final ProgressDialog[] progress = new ProgressDialog[1];
		activity.runOnUiThread(() -> {
			progress[0] = new ProgressDialog(activity);
			progress[0].setMessage(activity.getString(R.string.ath_alert_facebooklogin_singin));
			progress[0].setCanceledOnTouchOutside(false);
			progress[0].show();
		});
		LoginRequest request = new LoginRequest();
		request.setCredential(credential);
		request.setType(type);
		LoginConnector.login(request, false, referrer).enqueue(new Callback<LoginResponse>() {
			@Override
			public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
				dismiss(progress[0]);
				LoginResponse body = response.body();
				// A 2xx answer without a body counts as an error, like any non-2xx code; for
				// example, a 401 gives a LoginException whose message ends with code 401.
				if (response.isSuccessful() && body != null) {
					NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Login with " + option.getAlias() + " is success.");
					AuthMobileInteractionTracker.INSTANCE.trackLoginWapiSocialResponse(LoginResponseStatus.SUCCESS, option, null);
					UserSession userSession = new UserSession(body.accessToken, body.refreshToken, body.deviceId, body.user, null,
							body.accessTokenCreationDate);
					userSession.user.setAccountType(type);
					userSession.caller = body.caller;
					// Saved synchronously so the session is already stored when the listener
					// reacts to it.
					UserSessionApi.get().saveUserSessionSync(userSession, referrer);
					listener.onNetworkLoginSuccess(userSession);
				} else {
					NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Login with " + option.getAlias() + " returned code " + response.code());
					AuthMobileInteractionTracker.INSTANCE.trackLoginWapiSocialResponse(LoginResponseStatus.ERROR, option, response.message());
					listener.onNetworkFailure(new LoginException("Login with " + option.getAlias() + " failed with code " + response.code()));
				}
			}

			@Override
			public void onFailure(Call<LoginResponse> call, Throwable t) {
				dismiss(progress[0]);
				NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Login with " + option.getAlias() + " failed. Exception message is %s", t.getMessage());
				AuthMobileInteractionTracker.INSTANCE.trackLoginWapiSocialResponse(LoginResponseStatus.ERROR, option, t.getMessage());
				// A transport failure reaches the host as the original throwable, not wrapped in a
				// LoginException.
				listener.onNetworkFailure(t);
			}
		});
	}

	/**
	 * Null-safe because the dialog is created on the UI thread and the slot can still be empty
	 * when the answer arrives.
	 */
	private static void dismiss(ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
