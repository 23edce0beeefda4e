/*
 * Hosts the change-password fragment and handles its outcome in one of two modes: recovery when a
 * token extra is present, and otherwise a plain password change. On success or failure it shows a
 * toast and tracks the event as the mode requires, and it notifies the matching callback
 * registered on AuthApi if one exists. When recovering while no user is logged in, it opens login,
 * and in every case it then finishes. The login configuration and next intent read from the launch
 * extras are passed on to each login, register or forgot-password screen it opens.
 */
package com.ixnerex.account.auth.ui.changepassword;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ixnerex.account.auth.R;
import com.ixnerex.account.auth.api.AuthApi;
import com.ixnerex.account.auth.api.LoginFlowConfiguration;
import com.ixnerex.account.auth.tracking.GoogleTracker;
import com.ixnerex.account.auth.tracking.ScreenName;
import com.ixnerex.account.auth.ui.AbstractActivity;
import com.ixnerex.account.auth.ui.errors.CustomErrorRedirecter;
import com.ixnerex.account.auth.ui.login.LoginActivity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ScreenName("ChangePassword")
public class ChangePasswordActivity extends AbstractActivity implements ChangePasswordFragment.Listener, CustomErrorRedirecter.Listener { 
	
	/**
	 * Extra key for the recovery token; its presence switches the activity into recovery mode.
	 */
	public static final String TOKEN = "com.ixnerex.account.auth.TOKEN"; 
	
	private static final Logger LOGGER = LoggerFactory.getLogger(ChangePasswordActivity.class.getSimpleName());
	/**
	 * Tracking source set on the configurations passed to error redirections.
	 */
	private static final String TRACKING_SOURCE = "Profile";
	
	private Intent nextIntent;
	private String token;
	private LoginFlowConfiguration configurations;
	
	public ChangePasswordActivity() {
		super(R.layout.ath_activity_changepassword);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Falls back to the login screen's defaults when no configuration extra is given;
		// nextIntent and token stay null when absent.
		this.configurations = getExtra("com.ixnerex.account.auth.LOGIN_CONFIGURATIONS", LoginActivity.DEFAULT_CONFIGURATIONS);
		this.nextIntent = (Intent) getExtra("com.ixnerex.account.auth.NEXT_INTENT");
		this.token = (String) getExtra(TOKEN);
		// A fragment restored by the fragment manager after recreation is reused, so a new one is
		// added only when none is found under the tag.
		ChangePasswordFragment changePasswordFragment = (ChangePasswordFragment) this.fragmentManager.findFragmentByTag(ChangePasswordFragment.TAG);
		if (changePasswordFragment == null) {
			changePasswordFragment = ChangePasswordFragment.newInstance();
			this.fragmentManager
				.beginTransaction()
				.add(R.id.framelayout_activitychangepassword, changePasswordFragment, ChangePasswordFragment.TAG)
				.commit();
		}
	}

	@Override
	public void onBackPressed() {
		
		// In recovery mode, back opens login with the same configuration and next intent and
		// finishes this activity, instead of returning to the previous screen.
		if (isRecover()) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("com.ixnerex.account.auth.LOGIN_CONFIGURATIONS", this.configurations);
			intent.putExtra("com.ixnerex.account.auth.NEXT_INTENT", this.nextIntent);
			this.startActivity(intent);
			this.finish();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	public void onChangePasswordFinishedSuccess() {
		if (isRecover()) {
			GoogleTracker.get().sendEvent("account-account","Recovery-Password","Success");
			Toast.makeText(this, this.getApplicationContext().getString(R.string.ath_toast_changepassword_success), Toast.LENGTH_LONG).show();
			// Both callbacks are optional and are checked for null before each use.
			if (AuthApi.get().getRecoverAccountCallback() != null) {
				AuthApi.get().getRecoverAccountCallback().onRecoverAccountFinishSuccess();
			}
			// Login opens only when no user is logged in; the finish below runs in either case.
			goToLoginIfNecessary();
		} else {
			if (AuthApi.get().getChangePasswordCallback() != null) {
				AuthApi.get().getChangePasswordCallback().onPasswordChangeSuccess();
			}
		}
		finish();
	}

	@Override
	public void onChangePasswordFinishedFailed() {
		if (isRecover()) {
			Toast.makeText(this, this.getApplicationContext().getString(R.string.ath_toast_changepassword_failure), Toast.LENGTH_LONG).show();
			if (AuthApi.get().getRecoverAccountCallback() != null) {
				AuthApi.get().getRecoverAccountCallback().onRecoverAccountFinishFailed();
			}
			goToLoginIfNecessary();
		} else {
			if (AuthApi.get().getChangePasswordCallback() != null) {
				AuthApi.get().getChangePasswordCallback().onPasswordChangeFailed();
			}
		}
		
		finish();
	}
	
	private void goToLoginIfNecessary() {
		if (!AuthApi.get().isLoggedIn()) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("com.ixnerex.account.auth.LOGIN_CONFIGURATIONS", this.configurations);
			intent.putExtra("com.ixnerex.account.auth.NEXT_INTENT", this.nextIntent);
			// NO_HISTORY keeps the login screen off the back stack once the user leaves it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			this.startActivity(intent);
			this.overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
		}
	}
	
	private boolean isRecover() {
		// Recovery mode depends only on a token being present, not on its content.
		return this.token != null;
	}
	
	@Override
	public void onGoToLogin() {
		// Each redirection builds a configuration from a copy of this one with the profile
		// tracking source, and passes it along with the next intent.
		CustomErrorRedirecter.goToLogin(this, 
				this.configurations.copy().setTrackingSource(TRACKING_SOURCE).build(),
				nextIntent);
	}
	
	@Override
	public void onGoToLocalLogin() {
		CustomErrorRedirecter.goToLocalLogin(this, 
				this.configurations.copy().setTrackingSource(TRACKING_SOURCE).build(),
				nextIntent);
	}
	
	@Override
	public void onGoToRegister() {
		CustomErrorRedirecter.goToRegister(this, 
				this.configurations.copy().setTrackingSource(TRACKING_SOURCE).build(),
				nextIntent);
	}
	
	@Override
	public void onGoToForgotPassword() {
		CustomErrorRedirecter.goToForgotPassword(this, 
				this.configurations.copy().setTrackingSource(TRACKING_SOURCE).build(),
				nextIntent);
	}
}
