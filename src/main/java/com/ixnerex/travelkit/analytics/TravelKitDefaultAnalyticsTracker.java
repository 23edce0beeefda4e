package com.ixnerex.travelkit.analytics;

import java.util.Date;

/**
 * Every event is a no-op, so a concrete tracker overrides only the events it reports. isEnabled is
 * left to subclasses.
 */
public abstract class TravelKitDefaultAnalyticsTracker implements TravelKitAnalyticsTracker {

	@Override
	public void trackFlightStatus(Boolean found, String airline, Date date) {}

	@Override
	public void trackAddCurrency(String currencyCode) {}
}
