/*
 * Forwards each of the three core events to the trackers passed at construction: every method
 * wraps the call in a TrackerRunnable whose track callback repeats the same call on one tracker,
 * then hands that runnable to ExecutorUtils.execute.
 */
package com.ixnerex.core.analytics;

import com.ixnerex.commons.analytics.AnalyticsSender;
import com.ixnerex.commons.concurrent.ExecutorUtils;

/**
 * Hands the core events to every enabled core tracker, off the caller's thread.
 */
public class CoreAnalyticsSender extends AnalyticsSender<CoreAnalyticsTracker> implements CoreAnalyticsTracker {

    public CoreAnalyticsSender(CoreAnalyticsTracker... trackers) {
        // The varargs array goes straight to the base class; this class keeps no tracker field of
        // its own.
        super(trackers);
    }

    @Override
    public void trackShowHidePassword(final Boolean showPassword) {
        // The parameter is final because the anonymous runnable captures it and reads it later, on
        // whatever thread the executor uses.
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(CoreAnalyticsTracker tracker) {
                tracker.trackShowHidePassword(showPassword);
            }
        });
    }

    @Override
    public void trackGooglePlusOne(final Boolean plusOne) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(CoreAnalyticsTracker tracker) {
                tracker.trackGooglePlusOne(plusOne);
            }
        });
    }

    @Override
    public void trackSkypeStart(final String username) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(CoreAnalyticsTracker tracker) {
                tracker.trackSkypeStart(username);
            }
        });
    }
}
