/*
 * Event contract for the travel kit, implemented both by the sender that forwards events and by
 * concrete trackers such as the Google one.
 */
package com.ixnerex.travelkit.analytics;

import com.ixnerex.commons.java.analytics.BaseAnalyticsTracker;

import java.util.Date;

public interface TravelKitAnalyticsTracker extends BaseAnalyticsTracker {

    public void trackFlightStatus(Boolean found, String airline, Date date);

    public void trackAddCurrency(String currencyCode);

}
