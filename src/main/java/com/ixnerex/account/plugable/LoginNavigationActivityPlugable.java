/*
 * Navigation entry in the login segment, with its own blue title and icon color, that starts the
 * login screen. The two visibility overrides make it appear only while signed out.
 */
package com.ixnerex.account.plugable;

import android.content.Context;

import com.ixnerex.account.R;
import com.ixnerex.account.api.plugable.AbstractNavigationActivityPlugable;
import com.ixnerex.account.api.plugable.NavigationSegment;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.core.CoreAndroidApplication;

public class LoginNavigationActivityPlugable extends AbstractNavigationActivityPlugable {

	@Override
	public Integer getTitleResourceId() {
		return R.string.accLoginAfterSale;
	}

	@Override
	public Integer getImageResourceId() {
		return R.drawable.acc_login_profile;
	}

	/**
	 * Source label handed to the login start call.
	 */
	private final static String TRACKING_LOGIN_SOURCE = "Drawer";

	@Override
	public NavigationSegment getSegment() {
		return NavigationSegment.LOGIN;
	}

	@Override
	public Integer getImageColorResourceId() {
		return R.color.evaPaletteBlue2;
	}

	@Override
	public Integer getTitleColorResourceId() {
		return R.color.evaPaletteBlue2;
	}

	@Override
	public void onClick(Context context) {
		// Uses the cached current configuration and passes null as the third argument and true as
		// the fourth; their meaning belongs to the user manager's startLoginActivity.
		AccountDespegarUserManager.get().startLoginActivity(context, CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration(), null, true, TRACKING_LOGIN_SOURCE);
	}

	@Override
	public boolean hasToShowLogged() {
		return false;
	}

	@Override
	public boolean hasToShowUnlogged() {
		return true;
	}

}
