/*
 * Runs a Google sign-in for the host screen and turns its outcome into either a session exchange
 * or a failure report. login asks the given manager to sign in and answers through its callback: a
 * token goes to SocialNetworkLogin, while a null token, a failed sign-in and Play services needing
 * an update are each reported to the host as a LoginException. A cancel is only tracked and the
 * host hears nothing.
 */
package com.ixnerex.whitelabel.auth.ui.home;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ixnerex.whitelabel.auth.exception.LoginException;
import com.ixnerex.whitelabel.auth.model.AccountType;
import com.ixnerex.whitelabel.auth.tracking.LoginOption;
import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier;
import com.ixnerex.whitelabel.auth.ui.login.NetworkLoginListener;

/**
 * Headless fragment of the Google login: the sign-in runs through the screen's
 * LoginHomeGoogleManager (its result reaches the manager from the activity), and the token it gives
 * is exchanged for a session. The host activity must be a NetworkLoginListener.
 */
public class GoogleLoginFragment extends Fragment {

	public static final String TAG = GoogleLoginFragment.class.getSimpleName();
	private static final String REFERRER = "GoogleLoginFragment.REFERRER";

	public static GoogleLoginFragment newInstance(String referrer) {
		GoogleLoginFragment fragment = new GoogleLoginFragment();
		Bundle args = new Bundle();
		args.putString(REFERRER, referrer);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Needs the fragment to be attached, since requireActivity throws otherwise; the host activity
	 * is cast to NetworkLoginListener when a failure is reported, and again inside
	 * SocialNetworkLogin when the token is exchanged.
	 */
	public void login(LoginHomeGoogleManager googleManager, final String referrer) {
		final Activity activity = requireActivity();
		googleManager.login(activity, new LoginHomeGoogleManager.LoginCallback() {
			@Override
			public void onLoginCanceled() {
				NewRelicNotifier.get().trackBreadcrumb(GoogleLoginFragment.this, referrer, "Google login canceled");
			}

			@Override
			public void onLoginCompleted(String userName, String token, String loginReferrer) {
				// A completed sign-in without a token has nothing to exchange, so it takes the
				// same path as a failed one.
				if (token == null) {
					onLoginFailed();
					return;
				}
				SocialNetworkLogin.login(activity, token, AccountType.GOOGLE, LoginOption.GOOGLE, loginReferrer);
			}

			@Override
			public void onLoginFailed() {
				((NetworkLoginListener) activity).onNetworkFailure(new LoginException("Google sign in failed"));
			}

			@Override
			public void requiresUpdate() {
				((NetworkLoginListener) activity).onNetworkFailure(new LoginException("Google Play services must be updated"));
			}
		});
	}
}
