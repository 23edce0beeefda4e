/*
 * Adapts AppUpaHelper to the open-app tracker interface, delegating both the enabled check and
 * app-open tracking to the helper it is given.
 */
package com.ixnerex.analytics.upa;

import android.net.Uri;

import com.ixnerex.analytics.AppDefaultAnalyticsTracker;
import com.ixnerex.analytics.AppOpenAppTracker;

public class AppUpaTracker extends AppDefaultAnalyticsTracker implements AppOpenAppTracker {

	private AppUpaHelper helper;

	public AppUpaTracker(AppUpaHelper helper) {
		this.helper = helper;
	}
	
	@Override
	public Boolean isEnabled() {
		return helper.isEnabled();
	}


	@Override
	public void trackOpenApp(Uri uri, String referrer, String openAppId) {
		// A null uri is passed on as a null string instead of calling toString on it.
		helper.trackAppOpen((uri != null) ? uri.toString() : null, referrer, openAppId);
	}

}
