/*
 * Fans each lifecycle, exception, deeplink, notification and widget callback out to the trackers
 * held by the base class. Each method wraps the same call in an anonymous TrackerRunnable whose
 * track method forwards the captured arguments to one tracker, then hands that runnable to
 * ExecutorUtils.execute. The arguments are final so the anonymous classes can capture them. They
 * are passed on by reference, not copied, so a tracker may use an Activity, map or Bundle after
 * the caller has moved on.
 */
package com.ixnerex.commons.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ixnerex.commons.java.concurrent.ExecutorUtils;

import java.util.List;
import java.util.Map;

/**
 * Sends each AnalyticsTracker event to every enabled tracker, off the calling thread
 * (except onApplicationCreateOnUiThread, which runs on the calling UI thread).
 */
public class AnalyticsSender<T extends AnalyticsTracker> extends BaseAnalyticsSender<T> implements AnalyticsTracker {

    @SafeVarargs
    public AnalyticsSender(T... trackers) {
        super(trackers);
    }

    /**
     * Same as the varargs form, for trackers already collected in a list.
     */
    public AnalyticsSender(List<T> trackers) {
        super(trackers);
    }

    @Override
    public void onActivityBeforeCreate(final Activity activity, final boolean justLaunched, final Uri deeplinkUrl, final String referrer, final boolean fromLauncher, final int activityLoads) {
        // The launch flags and the activity load count are primitives, so their values are fixed
        // when the runnable is built.
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override protected void track(T tracker) { tracker.onActivityBeforeCreate(activity, justLaunched, deeplinkUrl, referrer, fromLauncher, activityLoads); }
        });
    }

    @Override
    public void onActivityCreate(final Activity activity) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override protected void track(T tracker) { tracker.onActivityCreate(activity); }
        });
    }

    @Override
    public void onActivityStart(final Activity activity, final String analyticsScreenName, final Map<String, String> tags, final String referrer, final Object regionId) {
        // The tags map is captured as is, so entries the caller adds or removes before the
        // runnable runs may reach the trackers.
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override protected void track(T tracker) { tracker.onActivityStart(activity, analyticsScreenName, tags, referrer, regionId); }
        });
    }

    @Override
    public void onActivityPause(final Activity activity) {
        // Each single-activity callback like this one captures only the activity reference, which
        // the runnable holds until it has run.
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override protected void track(T tracker) { tracker.onActivityPause(activity); }
        });
    }

    @Override
    public void onActivityResume(final Activity activity) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override protected void track(T tracker) { tracker.onActivityResume(activity); }
        });
    }

    @Override
    public void onActivityStop(final Activity activity) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override protected void track(T tracker) { tracker.onActivityStop(activity); }
        });
    }

    @Override
    public void onActivityRestart(final Activity activity) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override protected void track(T tracker) { tracker.onActivityRestart(activity); }
        });
    }

    @Override
    public void onActivityDestroy(final Activity activity) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override protected void track(T tracker) { tracker.onActivityDestroy(activity); }
        });
    }

    @Override
    public void onActivityNewIntet(final Activity activity, final Intent intent, final String analyticsScreenName) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override protected void track(T tracker) { tracker.onActivityNewIntet(activity, intent, analyticsScreenName); }
        });
    }

    @Override
    public void onApplicationCreate(final Context context) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override protected void track(T tracker) { tracker.onApplicationCreate(context); }
        });
    }

    @Override
    public void onApplicationCreateOnUiThread(final Context context) {
        // Not handed to ExecutorUtils: run() is called here, so the work happens on the calling
        // thread before this method returns, while onApplicationCreate above is queued.
        new TrackerRunnable() {
            @Override protected void track(T tracker) { tracker.onApplicationCreateOnUiThread(context); }
        }.run();
    }

    @Override
    public void onActivityLowMemory(final Activity activity) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override protected void track(T tracker) { tracker.onActivityLowMemory(activity); }
        });
    }

    @Override
    public void onFragmentStart(final String analyticsScreenName, final Map<String, String> tags) {
        // Fragment screens are reported by name and tags, without any activity.
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override protected void track(T tracker) { tracker.onFragmentStart(analyticsScreenName, tags); }
        });
    }

    @Override
    public void onInitExceptionHandler() {
        // Takes no arguments; the runnable only forwards the notice that the exception handler was
        // set up.
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override protected void track(T tracker) { tracker.onInitExceptionHandler(); }
        });
    }

    @Override
    public void trackHandledException(final Throwable throwable, final List<String> tags) {
        // The throwable and the tag list are handed over by reference, and the trackers get them
        // whenever the runnable runs, not at the moment of the call.
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override protected void track(T tracker) { tracker.trackHandledException(throwable, tags); }
        });
    }

    @Override
    public void trackFatalException(final Throwable throwable, final List<String> tags) {
        // Takes the same path as trackHandledException; the two differ only in which tracker
        // method the runnable calls.
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override protected void track(T tracker) { tracker.trackFatalException(throwable, tags); }
        });
    }

    @Override
    public void trackErrorBreadcrumb(final String message) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override protected void track(T tracker) { tracker.trackErrorBreadcrumb(message); }
        });
    }

    @Override
    public void trackUriOpened(final Uri uri, final String source, final String previousScreen) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override protected void track(T tracker) { tracker.trackUriOpened(uri, source, previousScreen); }
        });
    }

    @Override
    public void trackAppLaunch(final Uri uri, final String source) {
        // Launches report only the uri and its source, while trackUriOpened above also sends the
        // previous screen.
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override protected void track(T tracker) { tracker.trackAppLaunch(uri, source); }
        });
    }

    @Override
    public void trackDeferredDeeplinkReceived(final String deeplinkUri, final String currentScreenName) {
        // Received and handled deferred deeplinks are two separate callbacks; this one carries the
        // raw uri string and the screen shown when it arrived.
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override protected void track(T tracker) { tracker.trackDeferredDeeplinkReceived(deeplinkUri, currentScreenName); }
        });
    }

    @Override
    public void trackDeferredDeeplinkHandled(final String uri, final String pushAnalyticsScreenName) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override protected void track(T tracker) { tracker.trackDeferredDeeplinkHandled(uri, pushAnalyticsScreenName); }
        });
    }

    @Override
    public void trackNotificationOpened(final String notificationType, final String action) {
        // There are two overloads: this one has no extras, and the next also forwards the
        // notification's Bundle; each goes to the tracker overload with the same arguments.
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override protected void track(T tracker) { tracker.trackNotificationOpened(notificationType, action); }
        });
    }

    @Override
    public void trackNotificationOpened(final String notificationType, final String action, final Bundle notificationInfo) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override protected void track(T tracker) { tracker.trackNotificationOpened(notificationType, action, notificationInfo); }
        });
    }

    @Override
    public void trackNotificationDisplayed(final String notificationType) {
        // As with trackNotificationOpened, the Bundle overload below forwards the extras and this
        // one does not.
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override protected void track(T tracker) { tracker.trackNotificationDisplayed(notificationType); }
        });
    }

    @Override
    public void trackNotificationDisplayed(final String notificationType, final Bundle notificationInfo) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override protected void track(T tracker) { tracker.trackNotificationDisplayed(notificationType, notificationInfo); }
        });
    }

    @Override
    public void trackWidgetAdded(final String category) {
        // Widget additions and removals each go to their own tracker method with only the
        // category.
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override protected void track(T tracker) { tracker.trackWidgetAdded(category); }
        });
    }

    @Override
    public void trackWidgetRemoved(final String category) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override protected void track(T tracker) { tracker.trackWidgetRemoved(category); }
        });
    }

}
