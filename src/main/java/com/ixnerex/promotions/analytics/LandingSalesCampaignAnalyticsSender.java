package com.ixnerex.promotions.analytics;

import com.ixnerex.commons.analytics.BaseAnalyticsSender;

/**
 * Sends the sales-campaign catalog's events to its trackers (the tracker interface has no events
 * of its own yet).
 */
public class LandingSalesCampaignAnalyticsSender extends BaseAnalyticsSender<LandingSalesCampaignAnalyticsTracker> implements LandingSalesCampaignAnalyticsTracker {

	public LandingSalesCampaignAnalyticsSender(LandingSalesCampaignAnalyticsTracker... trackers) {
		super(trackers);
	}
}
