/*
 * Reports only the home-screen view to Adjust, as one event built from EVENT_HOMEPAGE's token;
 * every other event keeps the inherited empty body. isEnabled defers to the AdjustHelper given at
 * construction.
 */
package com.ixnerex.home.analytics.adjust;

import com.adjust.sdk.AdjustEvent;
import com.ixnerex.core.analytics.adjust.AdjustHelper;
import com.ixnerex.home.analytics.HomeDefaultAnalyticsTracker;

public class HomeAdjustTracker extends HomeDefaultAnalyticsTracker {

	private AdjustHelper helper;

	public HomeAdjustTracker(AdjustHelper helper) {
		this.helper = helper;
	}

	@Override
	public Boolean isEnabled() {
		return helper.isEnabled();
	}

	@Override
	public void trackHomeScreen() {
		AdjustEvent adjustEvent = helper.createAdjustEvent(AdjustEventName.EVENT_HOMEPAGE.getToken());
		helper.trackEvent(adjustEvent);
	}
}
