/*
 * Lifecycle callbacks meant to be registered with the Application; only onActivityStarted does any
 * work, and every other callback is empty.
 */
package com.ixnerex.account.auth.tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Sends a screen view for each started login screen that carries a {@link ScreenName}.
 */
public class TrackingActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityStarted(Activity activity) {
        // A started activity without ScreenName sends nothing. Since this runs on every start,
        // coming back to a screen sends its view again.
        ScreenName screenName = activity.getClass().getAnnotation(ScreenName.class);
        // When the tracker is not available, the view is dropped rather than kept for later.
        if (screenName != null && GoogleTracker.get() != null) {
            GoogleTracker.get().sendScreen(screenName.value());
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
