/*
 * Hosts the login screen. The static starters put the configuration, an optional follow-up intent,
 * a back-to-home flag and a tracking context into the intent, and onCreate reads them back.
 * LoginFragment does the work and calls back through LoginListener; on success onLoginCompleted
 * launches the follow-up intent and returns the user as the activity result. Sub-screen results
 * arrive in onActivityResult, where the fragment sees them first and a successful result from the
 * credentials login screen completes the login. Closing is tracked and, for a startup login, also
 * stored as a preference.
 */
package com.ixnerex.account.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.ixnerex.account.R;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.domain.ProductTypeHelper;
import com.ixnerex.account.domain.user.IAccountUser;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.commons.android.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.jdroid.java.concurrent.ExecutorUtils;

import java.util.List;

public class LoginActivity extends DespegarAbstractFragmentActivity implements CreateUserFragment.CreateUserListener, RecoverPasswordFragment.RecoverPasswordListener, LoginListener {

	/**
	 * Extra keys shared with LoginFragment, which reads TITLE_RESOURCE_ID and TRACKING_CONTEXT
	 * itself.
	 */
	public static final String APPLICATION_START = "applicationStart";
	public static final String TITLE_RESOURCE_ID = "titleResourceId";
	public static final String HAS_BACK_TO_HOME = "hasBackToHome";
	public static final String NEXT_INTENT = "nextIntent";
	public static final int LOGIN_REQUEST = 0;
	public static final String TRACKING_CONTEXT = "trackingContext";
	public static final String SHOW_LOGIN_AT_START = "showLoginAtStart";
	public static final String VERIFY_TOKEN_EXPIRATION = "verifyTokenExpiration";
	
	private TrackingContext trackingContext;
	private Boolean hasBackToHome;
	private Intent nextIntent;
	
	/**
	 * Label sent to analytics for where the login was opened; the same label is used for the open,
	 * close and benefits events.
	 */
	public enum TrackingContext {
		INITIAL("Inicial"),
		DRAWER("Drawer"),// DrawerMenu
		DEFAULT("LoginPage");
		
		private String context;
		
		private TrackingContext(String context){
			this.context = context;
		}
		
		public String getTrackingName() {
			return context;
		}
	}
	
	/**
	 * The three starters differ only in the tracking context: DEFAULT, DRAWER and INITIAL. Only
	 * INITIAL makes closing the screen save the startup preference.
	 */
	public static void startLoginActivityAppRequired(Context context, CurrentConfiguration currentConfiguration, Intent nextIntent, boolean hasBackToHome) {
		start(context, currentConfiguration, nextIntent, hasBackToHome, TrackingContext.DEFAULT);
	}
	
	public static void startLoginActivityUserRequired(Context context, CurrentConfiguration currentConfiguration, Intent nextIntent, boolean hasBackToHome) {
		start(context, currentConfiguration, nextIntent, hasBackToHome, TrackingContext.DRAWER);
	}
	
	public static void startLoginActivityAtStartup(Context context, CurrentConfiguration currentConfiguration, Intent nextIntent, boolean hasBackToHome) {
		start(context, currentConfiguration, nextIntent, hasBackToHome, TrackingContext.INITIAL);
	}

	/**
	 * No title resource is put here, so LoginFragment reads a null title and keeps the layout's
	 * own title.
	 */
	public static void start(Context context, CurrentConfiguration currentConfiguration, Intent nextIntent, boolean hasBackToHome, TrackingContext trackingContext) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra(NEXT_INTENT, nextIntent);
		intent.putExtra(HAS_BACK_TO_HOME, hasBackToHome);
		intent.putExtra(TRACKING_CONTEXT, trackingContext);
		context.startActivity(intent);
	}
	
	/**
	 * A title resource of 0 means no custom title, because LoginFragment only sets the title when
	 * the value is neither null nor 0.
	 */
	public static void startForResult(Fragment fragment, CurrentConfiguration currentConfiguration, boolean hasBackHome) {
		startForResult(fragment, currentConfiguration, hasBackHome, 0);
	}
	
	/**
	 * Started from a fragment, so the result goes to that fragment's onActivityResult with
	 * LOGIN_REQUEST. No next intent is set, so onLoginCompleted only returns the user.
	 */
	public static void startForResult(Fragment fragment, CurrentConfiguration currentConfiguration, boolean hasBackHome, @StringRes int titleResourceId) {
		Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra(HAS_BACK_TO_HOME, hasBackHome);
		intent.putExtra(TITLE_RESOURCE_ID, titleResourceId);
		intent.putExtra(APPLICATION_START, false);
		intent.putExtra(TRACKING_CONTEXT, TrackingContext.DEFAULT);
		fragment.startActivityForResult(intent, LOGIN_REQUEST);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acc_login_activity);
		setTitle(R.string.accMyAccount);
		
		// hasBackToHome is unboxed in onBackPressed, so every launcher must set it, as each
		// starter in this class does.
		hasBackToHome = (Boolean)getExtra(HAS_BACK_TO_HOME);
		nextIntent = (Intent)getExtra(NEXT_INTENT);
		trackingContext = (TrackingContext)getExtra(TRACKING_CONTEXT);
		
		// LoginFragment retains its instance, so after recreation the existing one is found and
		// reused instead of adding a second copy. The listener is set again either way, because
		// the retained fragment would otherwise still point at the destroyed activity.
		LoginFragment loginFragment = (LoginFragment)getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getSimpleName());
		if (loginFragment == null) {
			// The whole intent extras become the fragment's arguments, which is how it gets
			// currentConfiguration.
			loginFragment = instanceFragment(LoginFragment.class, getIntent().getExtras());
			addFragment(loginFragment, R.id.fragmentContainer, false);
		}
		loginFragment.setLoginListener(this);
		
		findView(R.id.closeImage).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onDespegarLoginButtonPressed(CurrentConfiguration currentConfiguration) {
		DespegarLoginActivity.startForResult(this, currentConfiguration);
	}
	
	@Override
	public void onLoginCompleted(IUser user) {
		// The follow-up intent, if any, is launched first; then the user is returned under the
		// userData key and this screen closes.
		if (nextIntent != null) {
			startActivity(nextIntent);
		}

		Intent data = new Intent();
		data.putExtra("userData", user);
		setResult(RESULT_OK, data);
		finish();
	}
	
	@Override
	public void onRegistrationButtonPressed(Fragment fragment, CurrentConfiguration currentConfiguration) {
		CreateUserActivity.startForResult(fragment, currentConfiguration);
	}

	@Override
	public void onRecoverPasswordButtonPress(Fragment fragment, CurrentConfiguration currentConfiguration) {
		RecoverPasswordActivity.startForResult(fragment, currentConfiguration);
	}
	
	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductTypeHelper.PRODUCTS_MYDESPEGAR;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The fragment sees every result first, so it can hand the Google sign-in result (request
		// 1001) to its helper.
		getViewFragment().onActivityResult(requestCode, resultCode, data);

		// 1 is the request code of the Despegar login screen
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// The returned user goes through the same completion path as logins driven by the
			// fragment.
			IAccountUser loggedUser = (IAccountUser)data.getSerializableExtra("userData");
			onLoginCompleted(loggedUser);
		}
	}

	private Fragment getViewFragment() {
		return getFragment(LoginFragment.class);
	}
	
	@Override
	public void onBackPressed() {
		AccountAppModule.get().getAnalyticsSender().trackCloseLogin(trackingContext.getTrackingName());
		Log.d("Tracker", "Action: Close, Label: " + trackingContext.getTrackingName());
			
		// Only a startup login stores false under SHOW_LOGIN_AT_START when dismissed; the write
		// runs on a background executor, off the UI thread.
		if (trackingContext.equals(TrackingContext.INITIAL)) {
			saveLoginPreference(false);
		}
			
		// With at most one back-stack entry there is nothing to pop, so the activity finishes and,
		// if asked, opens the home screen; otherwise normal back handling pops a fragment.
		if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
			finish();
			if (hasBackToHome) {
				CoreAndroidApplication.get().startHomeActivity(this);
			}
		} else {
			super.onBackPressed();
		}
	}

	private static void saveLoginPreference(final Boolean hasToOpen) {
		ExecutorUtils.execute(new Runnable() {
			@Override
			public void run() {
				SharedPreferencesUtils.savePreference(LoginActivity.SHOW_LOGIN_AT_START, hasToOpen);
			}
		});
	}
}
