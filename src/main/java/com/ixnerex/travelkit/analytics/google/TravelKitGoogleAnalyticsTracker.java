/*
 * Reports travel kit events to Google Analytics through an AppModuleAnalyticsHelper, which also
 * decides whether this tracker is enabled.
 */
package com.ixnerex.travelkit.analytics.google;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.core.analytics.google.AppModuleAnalyticsHelper;
import com.ixnerex.travelkit.analytics.TravelKitDefaultAnalyticsTracker;

import java.util.Date;

public class TravelKitGoogleAnalyticsTracker extends TravelKitDefaultAnalyticsTracker {

    private AppModuleAnalyticsHelper helper;

    public TravelKitGoogleAnalyticsTracker(AppModuleAnalyticsHelper helper) {
        this.helper = helper;
    }

    @Override
    public Boolean isEnabled() {
        return helper.isEnabled();
    }

    @Override
    public void trackFlightStatus(Boolean found, String airline, Date date) {
        // Only a day label is sent: a date equal to DateUtils.tomorrow() gives "tomorrow", one
        // equal to DateUtils.yesterday() gives "yesterday", and any other date, compared with
        // Date.equals, gives "today".
        helper.sendEvent("searchFlightStatus", DateUtils.tomorrow().equals(date) ? "tomorrow"
                : DateUtils.yesterday().equals(date) ? "yesterday" : "today");
    }

    @Override
    public void trackAddCurrency(String currencyCode) {
        helper.sendEvent("addCurrency", currencyCode);
    }

}
