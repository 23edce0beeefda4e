/*
 * Navigation entry in the profile segment that opens the profile home screen with the cached
 * current configuration.
 */
package com.ixnerex.account.plugable;

import android.content.Context;

import com.ixnerex.account.R;
import com.ixnerex.account.api.plugable.AbstractNavigationActivityPlugable;
import com.ixnerex.account.api.plugable.NavigationSegment;
import com.ixnerex.account.ui.profile.ProfileHomeActivity;
import com.ixnerex.core.CoreAndroidApplication;

public class ProfileNavigationActivityPlugable extends AbstractNavigationActivityPlugable {

	@Override
	public Integer getTitleResourceId() {
		return R.string.accProfile;
	}

	@Override
	public Integer getImageResourceId() {
		return R.drawable.acc_login_profile;
	}

	/**
	 * Priority 100, above the trips entry's 80 in the same segment.
	 */
	private static final int PRIORITY = 100;

	@Override
	public NavigationSegment getSegment() {
		return NavigationSegment.PROFILE;
	}

	@Override
	public Integer getPriority() {
		return PRIORITY;
	}

	@Override
	public void onClick(Context context) {
		ProfileHomeActivity.start(context, CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration());
	}
}
