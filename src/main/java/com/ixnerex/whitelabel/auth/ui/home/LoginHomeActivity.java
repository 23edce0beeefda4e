/*
 * Sign-in home screen that hosts the visible LoginHomeFragment plus two headless fragments for the
 * Google and Facebook logins, and routes the fragment's button events to sub-flow activities
 * started for a result. Results come back through onActivityResult. The one-tap manager and the
 * Google manager get first claim, then a switch on the request codes. Every successful login ends
 * the same way: notify the callback stored under TAG, delete it, broadcast the session, set
 * RESULT_OK and finish. A back press instead reports a failure and dismissal to that callback. The
 * referrer read at creation is shared by breadcrumbs and by every intent passed on to a sub-flow.
 */
package com.ixnerex.whitelabel.auth.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ixnerex.whitelabel.auth.R;
import com.ixnerex.whitelabel.auth.api.BasicAuthCallback;
import com.ixnerex.whitelabel.auth.common.CallbackManager;
import com.ixnerex.whitelabel.auth.common.LoginBroadcaster;
import com.ixnerex.whitelabel.auth.common.UserSessionApi;
import com.ixnerex.whitelabel.auth.exception.FacebookWithoutEmailException;
import com.ixnerex.whitelabel.auth.exception.LoginException;
import com.ixnerex.whitelabel.auth.model.UserSession;
import com.ixnerex.whitelabel.auth.tracking.AuthMobileInteractionTracker;
import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier;
import com.ixnerex.whitelabel.auth.tracking.ScreenName;
import com.ixnerex.whitelabel.auth.ui.BaseAuthActivity;
import com.ixnerex.whitelabel.auth.ui.finish.FinishFlowActivity;
import com.ixnerex.whitelabel.auth.ui.login.LoginFlowActivity;
import com.ixnerex.whitelabel.auth.ui.login.NetworkLoginListener;
import com.ixnerex.whitelabel.auth.ui.onetap.GoogleOneTapLoginManager;
import com.ixnerex.whitelabel.auth.ui.recover.RecoverFlowActivity;
import com.ixnerex.whitelabel.auth.ui.register.RegisterFlowActivity;

import ui.statusbar.StatusBarHelper;

@ScreenName("LoginHome")
public class LoginHomeActivity extends BaseAuthActivity implements LoginHomeFragment.EventListener, NetworkLoginListener {
	/**
	 * Besides logging, TAG is the key for the caller's BasicAuthCallback in CallbackManager; every
	 * success path and the back path look it up and delete it with this key.
	 */
	public static final String TAG = LoginHomeActivity.class.getSimpleName();
	private static final String DEBUG_ACTION = "com.ixnerex.auth.debug.LAUNCH";
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them only after both
	 * Google managers have declined the code, so they must stay distinct from each other and from
	 * codes those managers claim.
	 */
	private static final int DESPEGAR_LOGIN_CODE = 393;
	private static final int DESPEGAR_REGISTER_CODE = 394;
	private static final int DESPEGAR_RECOVER_CODE = 395;
	private static final int NETWORK_LOGIN_CODE = 399;
	public static final String REFERRER = "LoginHomeActivity.REFERRER";
	public static final String CUSTOM_LOGIN_BUNDLE = "LoginHomeActivity.CUSTOM_LOGIN_BUNDLE";
	private StatusBarHelper statusBarUtil;
	private LoginHomeGoogleManager loginHomeGoogleManager;
	private GoogleOneTapLoginManager googleOneTapLoginManager;
	/**
	 * Set once in innerOnCreate and reused by breadcrumbs and outgoing intents; the event
	 * callbacks that take a referrer parameter use that parameter instead.
	 */
	private String referrer;

	@Override
	public void innerOnCreate(Bundle savedInstanceState) {
		super.innerOnCreate(savedInstanceState);

		statusBarUtil = new StatusBarHelper();

		Bundle extras = getIntent().getExtras();
		// Empty string only when the intent has no extras at all; getString returns null when
		// extras exist without this key, so referrer and customLoginBundle may be null.
		referrer = extras != null ? extras.getString(REFERRER) : "";
		String customLoginBundle = extras != null ? extras.getString(CUSTOM_LOGIN_BUNDLE) : "";

		NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Displaying LoginHomeActivity");
		AuthMobileInteractionTracker.INSTANCE.trackLoginScreenShow(referrer);
		setContentView(R.layout.ath_activity_basic);

		loginHomeGoogleManager = new LoginHomeGoogleManager(this, referrer);
		googleOneTapLoginManager = new GoogleOneTapLoginManager();
		statusBarUtil.setFakeStatusBar(findViewById(R.id.fakeStatusBar));

		// Fragments are created only on a fresh start; after recreation the fragment manager
		// restores the ones already added.
		if (savedInstanceState == null) {
			LoginHomeFragment loginHomeFragment = (LoginHomeFragment) getSupportFragmentManager().findFragmentByTag(LoginHomeFragment.TAG);
			if (loginHomeFragment == null) {
				loginHomeFragment = LoginHomeFragment.newInstance(referrer, customLoginBundle);
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.framelayout_container, loginHomeFragment)
						.commit();
			}
			// Headless fragments that handle the Google and Facebook login flows
			GoogleLoginFragment googleFragment = (GoogleLoginFragment) getSupportFragmentManager().findFragmentByTag(GoogleLoginFragment.TAG);
			// Added without a container, so the tag is the only handle; onGoogleLoginPress finds
			// it again by the same tag, and FacebookLoginFragment follows the same pattern.
			if (googleFragment == null) {
				googleFragment = GoogleLoginFragment.newInstance(referrer);
				getSupportFragmentManager().beginTransaction()
						.add(googleFragment, GoogleLoginFragment.TAG)
						.commit();
			}
			FacebookLoginFragment facebookFragment = (FacebookLoginFragment) getSupportFragmentManager().findFragmentByTag(FacebookLoginFragment.TAG);
			if (facebookFragment == null) {
				facebookFragment = FacebookLoginFragment.newInstance();
				getSupportFragmentManager().beginTransaction()
						.add(facebookFragment, FacebookLoginFragment.TAG)
						.commit();
			}
		}
	}

	@Override
	public Integer getStatusBarInitialColor() {
		return null;
	}

	@Override
	public void statusBarSolid(int color) {
		// Same helper pair as statusBarTransparent, with the visibility call made first and the
		// color applied after it.
		statusBarUtil.showStatusBar(getWindow());
		statusBarUtil.applyStatusBarColor(getWindow(), color);
	}

	@Override
	public void statusBarTransparent() {
		statusBarUtil.hideStatusBar(getWindow());
		statusBarUtil.applyStatusBarColor(getWindow(), Color.TRANSPARENT);
	}

	@Override
	public void onNetworkFailure(Throwable exception) {
		NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Network Failure. Exception message is {}", exception.getMessage());
		// Only the missing-email Facebook case changes the UI; every other failure is just logged.
		// The cast assumes the container holds a LoginHomeFragment.
		if (exception instanceof FacebookWithoutEmailException) {
			Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.framelayout_container);
			if (fragment != null) {
				((LoginHomeFragment) fragment).showFacebookError();
			}
		}
	}

	@Override
	public void onNetworkLoginSuccess(UserSession userSession) {
		NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Network login success. Showing finish flow");
		// The callback may be null when no caller registered one; deletion runs either way, so a
		// later back press finds nothing and cannot report a failure after this success.
		BasicAuthCallback sdkCallback = CallbackManager.get().getCallback(TAG);
		if (sdkCallback != null) {
			sdkCallback.onSuccess(userSession);
		}
		CallbackManager.get().deleteCallback(TAG);
		LoginBroadcaster.sendLoginBroadcast(this, userSession);
		setResult(RESULT_OK);
		// Transition set just before finish so the closing animation matches the sub-flow
		// launches.
		overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
		finish();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The one-tap prompt is attempted on every onStart, including when the user returns from a
		// sub-flow.
		googleOneTapLoginManager.showOneTap(this);
	}

	@Override
	public void onCloseButtonPress() {
		NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Close pressed");
		onBackPressed();
	}

	@Override
	public void onDespegarLoginPress(String referrer) {
		// Uses the referrer parameter, which shadows the field, for both the breadcrumb and the
		// login flow.
		NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Despegar login pressed");
		// Null email and password mean the login flow receives only the referrer and no prefilled
		// credentials.
		doDespegarLogin(null, null, referrer);
	}

	@Override
	public void onGoogleLoginPress(String referrer) {
		NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Google login pressed");
		GoogleLoginFragment googleLoginFragment = (GoogleLoginFragment) getSupportFragmentManager().findFragmentByTag(GoogleLoginFragment.TAG);
		// Relies on the headless fragment added in innerOnCreate; if the tag lookup returns null,
		// the login call throws.
		googleLoginFragment.login(loginHomeGoogleManager, referrer);
	}

	@Override
	public void onRegisterWithoutPurchasePress() {
		NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Register without purchase pressed");
		Intent registerIntent = new Intent(this, RegisterFlowActivity.class);
		registerIntent.putExtra("RegisterFlowActivity.REFERRER", referrer);
		startActivityForResult(registerIntent, DESPEGAR_REGISTER_CODE);
		overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
	}

	@Override
	public void onRegisterWithPurchasePress() {
		NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Register with purchase pressed");
		Intent intent = new Intent(this, RecoverFlowActivity.class);
		// Registering with a purchase goes through the recover flow with HAS_ACCOUNT false, so its
		// result arrives under the recover code and ends on the RECOVER_EMAIL_SEND finish screen.
		intent.putExtra("RecoverFlowActivity.HAS_ACCOUNT", false);
		intent.putExtra("RecoverFlowActivity.REFERRER", referrer);
		startActivityForResult(intent, DESPEGAR_RECOVER_CODE);
		overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
	}

	@Override
	public void onBackPressed() {
		NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Back pressed");
		// Result and callback are settled before super.onBackPressed finishes the activity; the
		// callback gets onFailure then onDismiss and is deleted so it is not notified twice, while
		// the dismiss tracking runs even when no callback exists.
		setResult(RESULT_CANCELED);
		BasicAuthCallback authCallback = CallbackManager.get().getCallback(TAG);
		if (authCallback != null) {
			authCallback.onFailure(new LoginException("User left login process"));
			authCallback.onDismiss();
			CallbackManager.get().deleteCallback(TAG);
		}
		AuthMobileInteractionTracker.INSTANCE.trackLoginScreenDismiss();
		super.onBackPressed();
	}

	@Override
	public void onDebugButtonPress() {
		NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Debug options pressed");
		Intent intent = new Intent(DEBUG_ACTION);
		// Implicit intent; on Android, startActivity throws ActivityNotFoundException if no
		// installed activity handles this action.
		startActivity(intent);
	}

	@Override
	public void onFacebookLoginPress(String referrer) {
		NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Facebook login pressed");
		FacebookLoginFragment facebookLoginFragment = (FacebookLoginFragment) getSupportFragmentManager().findFragmentByTag(FacebookLoginFragment.TAG);
		facebookLoginFragment.login(referrer);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Each manager returns true when it consumed the result, and then neither the switch nor
		// super runs; the one-tap check comes first.
		if (googleOneTapLoginManager.onActivityResultOneTap(requestCode, data, this)) {
			return;
		}

		if (loginHomeGoogleManager.onActivityResult(this, requestCode, resultCode, data, referrer)) {
			return;
		}

		switch (requestCode) {
			case DESPEGAR_REGISTER_CODE:
				if (resultCode == RESULT_OK) {
					NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Despegar register account success!. Showing finish flow");
					// For example RESULT_OK with an email extra opens the finish screen with
					// CONFIRM_EMAIL_SEND and closes this activity; RESULT_OK without an email, or
					// any other result, only logs the failure and falls through to super.
					String recoveredEmail = null;
					Bundle extras = data.getExtras();

					if (extras != null) {
						recoveredEmail = extras.getString("RecoverFlowActivity.EMAIL");
					}

					if (recoveredEmail != null) {
						Intent finishIntent = new Intent(this, FinishFlowActivity.class);
						finishIntent.putExtra("FinishFlowActivity.USER", recoveredEmail);
						finishIntent.putExtra("FinishFlowActivity.FINISH_TYPE", FinishFlowActivity.FinishType.CONFIRM_EMAIL_SEND);
						finishIntent.putExtra("FinishFlowActivity.REFERRER", referrer);
						startActivity(finishIntent);
						overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
						finish();
						return;
					}
				}

				NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Despegar register account failed");
				break;
			case DESPEGAR_LOGIN_CODE:
				if (resultCode == RESULT_OK) {
					NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Despegar login success! returning callback");
					// The session comes from UserSessionApi, not from the result intent; the rest
					// mirrors onNetworkLoginSuccess minus the transition.
					UserSession userSession = UserSessionApi.get().getUserSession();
					BasicAuthCallback sdkCallback = CallbackManager.get().getCallback(TAG);
					if (sdkCallback != null) {
						sdkCallback.onSuccess(userSession);
					}
					CallbackManager.get().deleteCallback(TAG);
					LoginBroadcaster.sendLoginBroadcast(this, userSession);
					setResult(RESULT_OK);
					finish();
					return;
				}

				NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Despegar login error or back pressed");
				break;
			case NETWORK_LOGIN_CODE:
				// Same success handling as the login branch, keyed on its own request code.
				if (resultCode == RESULT_OK) {
					NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Network login success!. Returning callback");
					UserSession userSession = UserSessionApi.get().getUserSession();
					BasicAuthCallback sdkCallback = CallbackManager.get().getCallback(TAG);
					if (sdkCallback != null) {
						sdkCallback.onSuccess(userSession);
					}
					CallbackManager.get().deleteCallback(TAG);
					LoginBroadcaster.sendLoginBroadcast(this, userSession);
					setResult(RESULT_OK);
					finish();
					return;
				}

				NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Network login failure");
				break;
			case DESPEGAR_RECOVER_CODE:
				if (resultCode == RESULT_OK) {
					NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Despegar recover account success!. Showing finish flow");
					String recoveredEmail = null;
					Bundle extras = data.getExtras();

					if (extras != null) {
						recoveredEmail = extras.getString("RecoverFlowActivity.EMAIL");
					}

					if (recoveredEmail != null) {
						Intent finishIntent = new Intent(this, FinishFlowActivity.class);
						finishIntent.putExtra("FinishFlowActivity.USER", recoveredEmail);
						finishIntent.putExtra("FinishFlowActivity.FINISH_TYPE", FinishFlowActivity.FinishType.RECOVER_EMAIL_SEND);
						finishIntent.putExtra("FinishFlowActivity.REFERRER", referrer);
						startActivity(finishIntent);
						overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
						finish();
						return;
					}
				}

				NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Despegar recover account failed");
				break;
		}

		// Canceled results, unsuccessful outcomes and unknown request codes all reach the base
		// class.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void doDespegarLogin(String email, String password, String referrer) {
		NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Starting despegar login flow");

		Intent loginIntent = new Intent(this, LoginFlowActivity.class);
		loginIntent.putExtra("LoginFlowActivity.REFERRER", referrer);
		// Credentials are attached only as a pair; with either one null the login flow starts
		// empty.
		if (email != null && password != null) {
			loginIntent.putExtra("LoginFlowActivity.USERNAME", email);
			loginIntent.putExtra("LoginFlowActivity.PASSWORD", password);
		}
		startActivityForResult(loginIntent, DESPEGAR_LOGIN_CODE);
		overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
	}

}
