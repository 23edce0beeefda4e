package com.ixnerex.core.analytics;

import com.ixnerex.commons.analytics.DefaultAnalyticsTracker;

import java.util.Date;

/**
 * Gives empty bodies for both core events, so subclasses of the default tracker override only the
 * events they report.
 */
public abstract class DespegarCoreDefaultAnalyticsTracker extends DefaultAnalyticsTracker implements DespegarCoreAnalyticsTracker {

    @Override
    public void trackFlightStatus(Boolean found, String number, Date date) {
    }

    @Override
    public void trackAddCurrency(String currency) {
    }
    

}
