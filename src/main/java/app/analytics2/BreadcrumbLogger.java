package app.analytics2;

import app.core2.BaseApplication;

import app.analytics.InteractionTracker;
import app.analytics.NewRelicExceptionTracker;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import session.UserEligibility;

public final class BreadcrumbLogger {

    /**
     * Static fields run in source order, so the tracker is read first.
     */
    public static final NewRelicExceptionTracker tracker =
            BaseApplication.getInstance().getSettings().getExceptionTracker();

    public static final InteractionTracker config =
            InteractionTracker.INSTANCE;

    public static final UserEligibility authState =
            UserEligibility.INSTANCE;

    /**
     * Sends a trace breadcrumb tagged with the user's login state.
     *
     * @param message The breadcrumb text.
     */
    public static void leaveBreadcrumb(String message) {
        // Read per call, so each breadcrumb carries the login state at send time.
        String user = authState.isLoggedIn() ? "LOGGED_IN" : "LOGGED_OUT";
        Map<String, Object> params = MapsKt.mapOf(new Pair<>("type_trace", "TRACE"),
                new Pair<>("message", message), new Pair<>("authentication", user));
        // Every breadcrumb from here shares the SHIFU name and TRACE type.
        tracker.trackBreadcrumb("SHIFU", params);
    }
}
