/*
 * Navigation entry in the logout segment that signs the user out through the auth API while a
 * progress dialog is on screen. The auth callbacks drive the dialog: it is shown when logout
 * reports progress and dismissed on completion or failure. Both outcomes clear the stored login
 * credentials. Then one of two things happens: if the user manager asks for login at startup, the
 * login screen opens with a home intent passed along; otherwise home restarts in a new task and
 * the current activity finishes.
 */
package com.ixnerex.account.plugable;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.ixnerex.account.R;
import com.ixnerex.account.api.plugable.AbstractNavigationActivityPlugable;
import com.ixnerex.account.api.plugable.NavigationSegment;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.auth.api.AuthApi;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.home.HomeApi;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogoutNavigationActivityPlugable extends AbstractNavigationActivityPlugable {


	private static final Logger LOGGER = LoggerFactory.getLogger(LogoutNavigationActivityPlugable.class.getSimpleName());
	
	
	@Override
	public Integer getTitleResourceId() {
		return R.string.accLogout;
	}

	@Override
	public Integer getImageResourceId() {
		return R.drawable.acc_logout_icon;
	}

	@Override
	public NavigationSegment getSegment() {
		return NavigationSegment.LOGOUT;
	}

	@Override
	public Integer getTitleColorResourceId() {
		return R.color.evaPaletteBlack5;
	}

	@Override
	public void onClick(final Context context) {
		
		// The dialog is built before the logout call so that all three callbacks share one
		// instance. It stays hidden until onLogoutInProgress runs.
		final ProgressDialog progressDialog = createProgressDialog(context);
		
		AuthApi.get().
			logout(
				new AuthApi.LogoutCallback() {
					@Override
					public void onLogoutInProgress() {
						progressDialog.show();
					}

					@Override
					public void onLogoutCompleted() {
						// Credentials are cleared before the dialog is dismissed and before any
						// navigation starts.
						AccountDespegarUserManager.get().cleanLoginCredentials();
						progressDialog.dismiss();
						if (AccountDespegarUserManager.get().showLoginAtStartup()) {
							// The login screen is launched from the application context, not the
							// clicked context, together with an intent for the home activity.
							Context appContext = CoreAndroidApplication.get();
							AccountDespegarUserManager.get().startLoginActivityAtStartup(
									appContext, CoreAndroidApplication.get().getConfigurationHelper().getCurrentConfiguration(), 
									CoreAndroidApplication.get().createHomeActivityIntent(appContext));
						} else {
							// This branch casts context to Activity, so onClick must be given an
							// Activity context. Finishing it removes the screen that started the
							// logout.
							HomeApi.get().startHomeActivityInNewTask(context, false);
							((Activity)context).finish();
						}
						
					}

					@Override
					public void onLogoutFailed() {
						// Failure takes the same path as success: credentials are still wiped
						// locally and a warning is logged, so the user ends up signed out either
						// way.
						AccountDespegarUserManager.get().cleanLoginCredentials();
						LOGGER.warn("An error has occurred when trying to logout. Credentials were deleted, but be careful");
						progressDialog.dismiss();
						if (AccountDespegarUserManager.get().showLoginAtStartup()) {
							Context appContext = CoreAndroidApplication.get();
							AccountDespegarUserManager.get().startLoginActivityAtStartup(
									appContext, CoreAndroidApplication.get().getConfigurationHelper().getCurrentConfiguration(), 
									CoreAndroidApplication.get().createHomeActivityIntent(appContext));
						} else {
							HomeApi.get().startHomeActivityInNewTask(context, false);
							((Activity)context).finish();
						}
					}
				});
	}
	
	private ProgressDialog createProgressDialog(Context context) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(context.getString(R.string.accLogingOut));
		// Outside taps cannot close the dialog while logout runs; the back key is left at its
		// default behavior.
		progressDialog.setCanceledOnTouchOutside(false);
		return progressDialog;
	}
}
