/*
 * Marker tracker type for landing sales campaign analytics; it adds no methods to the base
 * tracker.
 */
package com.ixnerex.promotions.analytics;

import com.ixnerex.commons.java.analytics.BaseAnalyticsTracker;

public interface LandingSalesCampaignAnalyticsTracker extends BaseAnalyticsTracker {}
