/*
 * Forwards each core analytics event to the trackers passed to the constructor. Each method hands
 * ExecutorUtils.execute a TrackerRunnable, whose track method repeats the same call with the same
 * arguments on a tracker, so tracking runs through the executor and not inline in the caller.
 */
package com.ixnerex.core.analytics;

import com.ixnerex.commons.analytics.AnalyticsSender;
import com.ixnerex.commons.concurrent.ExecutorUtils;

import java.util.Date;

public abstract class DespegarCoreAnalyticsSender<T extends DespegarCoreAnalyticsTracker> extends
        AnalyticsSender<T> implements DespegarCoreAnalyticsTracker {

    @SafeVarargs
    public DespegarCoreAnalyticsSender(T... trackers) {
        super(trackers);
    }

    @Override
    public void trackFlightStatus(Boolean found, String number, Date date) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(DespegarCoreAnalyticsTracker tracker) {
                // The method parameters are effectively final, which lets the anonymous class
                // capture them.
                tracker.trackFlightStatus(found, number, date);
            }
        });
    }

    @Override
    public void trackAddCurrency(String currency) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(DespegarCoreAnalyticsTracker tracker) {
                tracker.trackAddCurrency(currency);
            }
        });
    }

}
