package analytics.events;

import app.core2.AnalyticsEvent;

public interface ResultCallback {
    /**
     * Receives the AnalyticsEvent the result is reported with.
     */
    void onResult(AnalyticsEvent event);
}
