/*
 * An activity that hosts the login screen and routes the user onward from it. It reads a
 * LoginFlowConfiguration and an optional follow-up intent from its extras. It makes sure there is
 * one LoginFragment in the layout, plus Google and Facebook login fragments added by tag with no
 * container, and it answers their callbacks. Each navigation sends a tracking event and starts the
 * next screen with the same configuration and follow-up intent, using NO_HISTORY and
 * FORWARD_RESULT. It then finishes, which removes the login screen from the back stack. The
 * configuration also decides what back does. CustomErrorRedirecter callbacks delegate their
 * routing to that class.
 */
package com.ixnerex.account.auth.ui.login;

import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.account.auth.R;
import com.ixnerex.account.auth.api.LoginFlowConfiguration;
import com.ixnerex.account.auth.tracking.GoogleTracker;
import com.ixnerex.account.auth.tracking.ScreenName;
import com.ixnerex.account.auth.ui.AbstractActivity;
import com.ixnerex.account.auth.ui.errors.CustomErrorRedirecter;
import com.ixnerex.account.auth.ui.finish.FinishActivity;
import com.ixnerex.account.auth.ui.finish.FinishType;
import com.ixnerex.account.auth.ui.forgotpassword.ForgotPasswordActivity;
import com.ixnerex.account.auth.ui.login.local.step1.LocalLoginStep1Activity;
import com.ixnerex.account.auth.ui.register.RegisterStep1Activity;
import com.ixnerex.account.environment.Environment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ScreenName("Login")
public class LoginActivity extends AbstractActivity 
implements
LoginFragment.Listener,
GoogleLoginFragment.LoginListener,
FacebookLoginFragment.LoginListener,
CustomErrorRedirecter.Listener {

	/**
	 * The debug button launches whichever activity declares this action. startActivity throws
	 * ActivityNotFoundException if none does.
	 */
	private static final String DEBUG_ACTION = "com.ixnerex.account.auth.debug.LAUNCH";
	
	/**
	 * Extra keys that are read here and copied onto every screen this activity starts.
	 */
	public static final String LOGIN_CONFIGURATIONS = "com.ixnerex.account.auth.LOGIN_CONFIGURATIONS";
	public static final String NEXT_INTENT = "com.ixnerex.account.auth.NEXT_INTENT";
	/**
	 * Used when the incoming configuration has no tracking source.
	 */
	public static final String TRACKING_DEFAULT_SOURCE = "LoginPage";
	
	private static final Logger LOGGER = LoggerFactory.getLogger(LoginActivity.class.getSimpleName());
	
	public static final LoginFlowConfiguration DEFAULT_CONFIGURATIONS = new LoginFlowConfiguration.Builder().build();
	
	private LoginFlowConfiguration configurations;
	private Intent nextIntent;
	
	public LoginActivity() {
		super(R.layout.ath_activity_login);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// DEFAULT_CONFIGURATIONS is passed as the fallback.
		configurations = getExtra(LOGIN_CONFIGURATIONS, DEFAULT_CONFIGURATIONS);
		// This may be null, and onBackPressed treats null as having no follow-up screen.
		nextIntent = (Intent) getExtra(NEXT_INTENT);
		if (configurations.getTrackingSource() == null) {
			// The configuration is rebuilt from a copy rather than changed in place, filling in
			// only the missing tracking source.
			configurations = configurations.copy().setTrackingSource(TRACKING_DEFAULT_SOURCE).build();
		}
		
		// Fragments are looked up by tag first. When the activity is recreated, restored fragments
		// are found here, so duplicates are not added.
		LoginFragment loginFragment = (LoginFragment) fragmentManager.findFragmentByTag(LoginFragment.TAG);
		if (loginFragment == null) {
			loginFragment = LoginFragment.newInstance();
			fragmentManager.beginTransaction().add(R.id.framelayout_activitylogin, loginFragment, LoginFragment.TAG).commit();
		}
		
		GoogleLoginFragment googleLoginFragment = (GoogleLoginFragment) fragmentManager.findFragmentByTag(GoogleLoginFragment.TAG);
		if (googleLoginFragment == null) {
			// The social login fragments are added without a container, so they have no view and
			// only run their sign-in flows.
			fragmentManager.beginTransaction().add(GoogleLoginFragment.newInstance(), GoogleLoginFragment.TAG).commit();
		}
		
		FacebookLoginFragment facebookLoginFragment = (FacebookLoginFragment) fragmentManager.findFragmentByTag(FacebookLoginFragment.TAG);
		if (facebookLoginFragment == null) {
			fragmentManager.beginTransaction().add(FacebookLoginFragment.newInstance(), FacebookLoginFragment.TAG).commit();
		}

        LOGGER.info("onCreate(): {site: '{}', language: '{}'}", Environment.INSTANCE.getSite(), Environment.INSTANCE.getLanguage());
	}

	@Override
	public void onBackPressed() {
		// There are three outcomes. A flow that cannot be closed goes to the home screen. A flow
		// with hasBack, or with no follow-up intent, does a normal back. Otherwise the follow-up
		// intent is started, for example closable with hasBack false and nextIntent set, and this
		// activity finishes.
		if (!configurations.isClosable()) {
			// The flow can't be closed, so back leaves to the home screen
			Intent goHome = new Intent(Intent.ACTION_MAIN);
			goHome.addCategory(Intent.CATEGORY_HOME);
			goHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(goHome);
		} else if (configurations.hasBack() || nextIntent == null) {
			super.onBackPressed();
		} else {
			startActivity(nextIntent);
			finish();
		}
	}

	@Override
	public void onCloseButtonClicked() {
		// Closing is tracked with the configured source and then behaves exactly like back.
		GoogleTracker.get().sendEvent("account-login-component", "Close-Referer", configurations.getTrackingSource());
		onBackPressed();
	}
	
	@Override
	public void onRegisterButtonClicked() {
		GoogleTracker.get().sendEvent("account-login-component", "Select", "Create");
		Intent intent = new Intent(this, RegisterStep1Activity.class);
		intent.putExtra(LOGIN_CONFIGURATIONS, configurations);
		intent.putExtra(NEXT_INTENT, nextIntent);
        // NO_HISTORY keeps the register screen off the back stack, and FORWARD_RESULT hands this
        // activity's result target to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		startActivity(intent);
		overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
		// Finishing right after startActivity keeps only one screen of the flow on the stack.
		finish();
	}
	
	@Override
	public void onForgotPasswordButtonClicked() {
		GoogleTracker.get().sendEvent("account-login-component", "Select", "Forgotpass");
		Intent intent = new Intent(this, ForgotPasswordActivity.class);
		intent.putExtra(LOGIN_CONFIGURATIONS, configurations);
		intent.putExtra(NEXT_INTENT, nextIntent);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		startActivity(intent);
		overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
		finish();
	}

	@Override
	public void onBuyWithNoAccountClicked() {
		GoogleTracker.get().sendEvent("account-login-component", "Select", "MLink");
		Intent intent = new Intent(this, RegisterStep1Activity.class);
		// This goes to the same destination as the register button, but with this boolean extra
		// set to true.
		intent.putExtra("com.ixnerex.account.auth.RegisterStep1Activity.SHOW_STEP_2", true);
		intent.putExtra(LOGIN_CONFIGURATIONS, configurations);
		intent.putExtra(NEXT_INTENT, nextIntent);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		startActivity(intent);
		overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
		finish();
	}

	@Override
	public void onLocalLoginButtonClicked() {
		GoogleTracker.get().sendEvent("account-login-component", "Select", "Despegar");
		Intent intent = new Intent(this, LocalLoginStep1Activity.class);
		intent.putExtra(LOGIN_CONFIGURATIONS, configurations);
		intent.putExtra(NEXT_INTENT, nextIntent);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		startActivity(intent);
		overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
		finish();
	}

	@Override
	public void onGoogleLoginSuccess(String name) {
		// The success event is tracked here, when the fragment reports back, before FinishActivity
		// is started.
		GoogleTracker.get().sendEvent("account-account", "Login-Success", "Google");
		Intent intent = new Intent(this, FinishActivity.class);
		intent.putExtra("com.ixnerex.account.auth.FINISH_TYPE", FinishType.LOGIN);
		intent.putExtra("com.ixnerex.account.auth.NAME", name);
		intent.putExtra(LOGIN_CONFIGURATIONS, configurations);
		intent.putExtra(NEXT_INTENT, nextIntent);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		startActivity(intent);
		overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
		finish();
	}

	@Override
	public void onFacebookLoginSuccess(String name) {
		// This mirrors the Google success path, differing only in the tracked label.
		GoogleTracker.get().sendEvent("account-account", "Login-Success", "Facebook");
		Intent intent = new Intent(this, FinishActivity.class);
		intent.putExtra("com.ixnerex.account.auth.FINISH_TYPE", FinishType.LOGIN);
		intent.putExtra("com.ixnerex.account.auth.NAME", name);
		intent.putExtra(LOGIN_CONFIGURATIONS, configurations);
		intent.putExtra(NEXT_INTENT, nextIntent);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		startActivity(intent);
		overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
		finish();
	}

	@Override
	public void onGoogleButtonClicked() {
		GoogleTracker.get().sendEvent("account-login-component", "Select", "Google");
		GoogleLoginFragment googleLoginFragment = (GoogleLoginFragment) fragmentManager.findFragmentByTag(GoogleLoginFragment.TAG);
		// This relies on the fragment added by tag in onCreate.
		googleLoginFragment.login();
	}

	@Override
	public void onFacebookButtonClicked() {
		GoogleTracker.get().sendEvent("account-login-component", "Select", "Facebook");
		FacebookLoginFragment facebookLoginFragment = (FacebookLoginFragment) fragmentManager.findFragmentByTag(FacebookLoginFragment.TAG);
		facebookLoginFragment.login();
	}

	@Override
	public void onGoToLogin() {
		// Each redirect passes the current configuration and follow-up intent so the target screen
		// continues the same flow.
		CustomErrorRedirecter.goToLogin(this, configurations, nextIntent);
	}

	@Override
	public void onGoToLocalLogin() {
		CustomErrorRedirecter.goToLocalLogin(this, configurations, nextIntent);
	}

	@Override
	public void onGoToRegister() {
		CustomErrorRedirecter.goToRegister(this, configurations, nextIntent);
	}

	@Override
	public void onGoToForgotPassword() {
		CustomErrorRedirecter.goToForgotPassword(this, configurations, nextIntent);
	}

    @Override
	public void onGoToDebugButtonClicked() {
		startActivity(new Intent(DEBUG_ACTION));
    }

}
