/*
 * The host calls login(referrer), which stores the referrer and hands this fragment, as both
 * fragment and listener, to LoginHomeFacebookManager. A missing manager counts as a failure. The
 * result comes back through onActivityResult, which forwards it with the stored referrer and ends
 * in one of the LoginListener callbacks. Failures and the missing-email case are tracked as ERROR
 * and reported to the activity on the UI thread.
 */
package com.ixnerex.whitelabel.auth.ui.home;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.ixnerex.whitelabel.auth.exception.FacebookWithoutEmailException;
import com.ixnerex.whitelabel.auth.exception.LoginException;
import com.ixnerex.whitelabel.auth.model.AccountType;
import com.ixnerex.whitelabel.auth.network.response.FacebookUser;
import com.ixnerex.whitelabel.auth.tracking.AuthMobileInteractionTracker;
import com.ixnerex.whitelabel.auth.tracking.LoginOption;
import com.ixnerex.whitelabel.auth.tracking.LoginResponseStatus;
import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier;
import com.ixnerex.whitelabel.auth.ui.login.NetworkLoginListener;

/**
 * Headless fragment of the Facebook login (LoginHomeFacebookManager): a Facebook user without an
 * email cannot get an account, so that case is reported as FacebookWithoutEmailException; otherwise
 * the access token is exchanged for a session. The host activity must be a NetworkLoginListener.
 */
public class FacebookLoginFragment extends Fragment implements LoginHomeFacebookManager.LoginListener {

	public static final String TAG = FacebookLoginFragment.class.getSimpleName();

	/**
	 * Kept between login and onActivityResult because the result arrives in a later callback. It
	 * is a plain field, so recreating the fragment loses it.
	 */
	private String referrer;

	public static FacebookLoginFragment newInstance() {
		return new FacebookLoginFragment();
	}

	public void login(String referrer) {
		this.referrer = referrer;
		LoginHomeFacebookManager manager = LoginHomeFacebookManager.get();
		if (manager == null) {
			onLoginFailed();
			return;
		}
		manager.login(this, this, referrer);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LoginHomeFacebookManager manager = LoginHomeFacebookManager.get();
		if (manager != null) {
			manager.onActivityResult(requestCode, resultCode, data, this, referrer);
		}
	}

	@Override
	public void onLoginCompleted(@Nullable AccessToken accessToken, @Nullable FacebookUser user, @Nullable String referrer) {
		Activity activity = getActivity();
		// When the fragment is detached, the result is dropped with no tracking and no report.
		if (activity == null) {
			return;
		}
		if (accessToken == null || user == null) {
			onLoginFailed();
			return;
		}
		// FacebookUser's email defaults to an empty string rather than null, so isEmpty is the
		// missing-email test.
		if (user.getEmail().isEmpty()) {
			AuthMobileInteractionTracker.INSTANCE.trackLoginSocialNetworkResponse(LoginResponseStatus.ERROR, LoginOption.FACEBOOK, "User without email");
			activity.runOnUiThread(() -> ((NetworkLoginListener) activity).onNetworkFailure(new FacebookWithoutEmailException()));
			return;
		}
		AuthMobileInteractionTracker.INSTANCE.trackLoginSocialNetworkResponse(LoginResponseStatus.SUCCESS, LoginOption.FACEBOOK, null);
		// Forwards the referrer that came with the result, not the stored field.
		SocialNetworkLogin.login(activity, accessToken.getToken(), AccountType.FACEBOOK, LoginOption.FACEBOOK, referrer);
	}

	@Override
	public void onLoginFailed() {
		Activity activity = getActivity();
		// Tracked even when detached; only the report to the activity needs it.
		AuthMobileInteractionTracker.INSTANCE.trackLoginSocialNetworkResponse(LoginResponseStatus.ERROR, LoginOption.FACEBOOK, null);
		if (activity != null) {
			activity.runOnUiThread(() -> ((NetworkLoginListener) activity).onNetworkFailure(new LoginException("Facebook login failed")));
		}
	}

	@Override
	public void onLoginCanceled() {
		// A cancel only leaves a breadcrumb. There is no tracking event and no callback to the
		// activity.
		NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Facebook login canceled");
	}
}
