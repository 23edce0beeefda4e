package analytics.events;

import app.core2.Event;

public interface ResultCallback {
    /**
     * Receives the Event the result is reported with.
     */
    void onResult(Event event);
}
