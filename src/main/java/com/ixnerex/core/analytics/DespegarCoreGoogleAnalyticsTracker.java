package com.ixnerex.core.analytics;

import com.ixnerex.commons.analytics.AbstractGoogleAnalyticsHelper;
import com.ixnerex.commons.analytics.GoogleAnalyticsTracker;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.utils.DateUtils;

import java.util.Date;

/**
 * Reports core events to Google Analytics under the travelKit category, using the application's
 * analytics helper.
 */
public class DespegarCoreGoogleAnalyticsTracker extends GoogleAnalyticsTracker implements DespegarCoreAnalyticsTracker {

    public static final String TRAVEL_KIT_CATEGORY = "travelKit";

    /** Sends through the application's Google Analytics helper. */
    public DespegarCoreGoogleAnalyticsTracker() {
        // The application's helper must be an AbstractGoogleAnalyticsHelper, or this cast throws
        // ClassCastException.
        super((AbstractGoogleAnalyticsHelper) AbstractApplication.get().getGoogleAnalyticsHelper());
    }
    
    @Override
    public void trackFlightStatus(Boolean found, String number, Date date) {
        // Only the day is sent as the label; found and number are dropped. A date equal to
        // tomorrow() gives "tomorrow", one equal to yesterday() gives "yesterday", and any other
        // date, null included, gives "today".
        sendEvent(TRAVEL_KIT_CATEGORY, "searchFlightStatus", DateUtils.tomorrow().equals(date) ? "tomorrow"
                : (DateUtils.yesterday().equals(date) ? "yesterday" : "today"));
    }

    @Override
    public void trackAddCurrency(String currency) {
        // The currency code becomes the event label as given.
        sendEvent(TRAVEL_KIT_CATEGORY, "addCurrency", currency);
    }

    
}
