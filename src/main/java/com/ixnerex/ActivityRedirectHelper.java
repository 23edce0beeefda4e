/*
 * Carries an activity's launch intent through a detour to another activity and back again.
 * createConfigurationLoaderActivityIntent wraps the current activity's intent as an extra of an
 * intent for the given class. That activity later calls startOriginalStartupIntent, which
 * relaunches the wrapped intent, marks it as a relaunch and finishes the detour activity. The
 * static checks let any activity test for the wrapped intent or for the relaunch marker.
 */
package com.ixnerex;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

public class ActivityRedirectHelper {

    private static final String ORIGINAL_STARTUP_INTENT_EXTRA = "originalStartupIntentExtra";
    private static final String IS_ORIGINAL_STARTUP_INTENT_RELAUNCH_EXTRA = "isOriginalStartupIntentRelaunchExtra";

    private FragmentActivity fragmentActivity;

    public ActivityRedirectHelper(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
    }

    @SuppressWarnings("deprecation")
    public void startOriginalStartupIntent(boolean forwardToLogin) {
        // Precondition: the launching intent must carry the wrapped intent, or this is null and
        // the next line throws; hasOriginalStartupIntentExtra lets callers check first.
        Intent originalStartupIntent = fragmentActivity.getIntent().getParcelableExtra(ORIGINAL_STARTUP_INTENT_EXTRA);
        // The marker lets isOriginalStartupIntentRelaunch tell this relaunch apart from a first
        // launch.
        originalStartupIntent.putExtra(ActivityRedirectHelper.IS_ORIGINAL_STARTUP_INTENT_RELAUNCH_EXTRA, true);
        // CLEAR_TOP is added only when the wrapped intent asks for a new task, so an instance
        // already running in that task has the activities above it closed.
        if ((originalStartupIntent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == Intent.FLAG_ACTIVITY_NEW_TASK) {
            originalStartupIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        if (forwardToLogin) {
            AppLibApplication.get().startActivityWithLoginIfNeeded(fragmentActivity, originalStartupIntent, forwardToLogin);
        } else {
            fragmentActivity.startActivity(originalStartupIntent);
        }
        // Finishing removes the detour activity from the back stack, so Back does not return to
        // it.
        fragmentActivity.finish();
    }

    public boolean hasOriginalStartupIntentExtra() {
        return hasOriginalStartupIntentExtra(fragmentActivity);
    }

    public Intent createConfigurationLoaderActivityIntent(Class clazz) {
        Intent loadConfigurationIntent = new Intent(fragmentActivity, clazz);
        // The whole current intent, extras included, is stored as a Parcelable extra for the
        // loader to relaunch.
        loadConfigurationIntent.putExtra(ORIGINAL_STARTUP_INTENT_EXTRA, fragmentActivity.getIntent());
        return loadConfigurationIntent;
    }

    public static boolean hasOriginalStartupIntentExtra(Activity activity) {
        // Only checks that the extra is present; a missing extra reads as null, so the result is
        // false.
        return activity.getIntent().getParcelableExtra(ORIGINAL_STARTUP_INTENT_EXTRA) != null;
    }

    public static boolean isOriginalStartupIntentRelaunch(Intent intent) {
        // An intent without the marker counts as a first launch.
        return intent.getBooleanExtra(ActivityRedirectHelper.IS_ORIGINAL_STARTUP_INTENT_RELAUNCH_EXTRA, false);
    }
}
