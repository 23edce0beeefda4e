/*
 * Passes flight-status and currency events on to the trackers given to the constructor. Each
 * method wraps its arguments in a TrackerRunnable and hands that to ExecutorUtils.execute rather
 * than calling a tracker itself.
 */
package com.ixnerex.travelkit.analytics;

import com.ixnerex.commons.analytics.BaseAnalyticsSender;
import com.ixnerex.commons.java.concurrent.ExecutorUtils;

import java.util.Date;

public class TravelKitAnalyticsSender extends BaseAnalyticsSender<TravelKitAnalyticsTracker> implements TravelKitAnalyticsTracker {

    public TravelKitAnalyticsSender(TravelKitAnalyticsTracker... trackers) {
        super(trackers);
    }

    public void trackFlightStatus(final Boolean found, final String airline, final Date date) {
        // The parameters are final so the anonymous runnable can capture them; its track method
        // forwards them unchanged to whichever tracker it is handed.
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(TravelKitAnalyticsTracker tracker) {
                tracker.trackFlightStatus(found, airline, date);
            }
        });
    }

    public void trackAddCurrency(final String currencyCode) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(TravelKitAnalyticsTracker tracker) {
                tracker.trackAddCurrency(currencyCode);
            }
        });
    }

}
