/*
 * Decides when an app open has happened and reports it to a list of AppOpenAppTracker instances.
 * Activity-creation and new-intent callbacks supply the URI, referrer, saved-state and intent-flag
 * facts. onActivityBeforeCreate counts a deep-link open only for a fresh launch that is not a
 * relaunch and not from recents. Otherwise it reports a plain open only on its first call since
 * the class was loaded. Each report saves any trackeameUrl query value to UpaContext and generates
 * one UUID shared by all enabled trackers. It logs a failing tracker's exception so the remaining
 * trackers still run.
 */
package com.ixnerex.analytics;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.commons.uri.UriUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.upa.UpaContext;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;

public class AppOpenAppTrackerCoordinator extends AppDefaultAnalyticsTracker {
    
    private static final Logger LOGGER = LoggerUtils.getLogger(AppOpenAppTrackerCoordinator.class);
    private static final String TRACKEAME_URL = "trackeameUrl";
    /**
     * Static, so it is shared by all instances. It holds the elapsedRealtime of the latest
     * onActivityBeforeCreate call, and 0 means no call has happened yet.
     */
    private static AtomicLong lastActivityBeforeCreateTime = new AtomicLong(0);
    
    private List<AppOpenAppTracker> openAppTrackers;

    public AppOpenAppTrackerCoordinator(AppOpenAppTracker ... openAppTrackers) {
        this.openAppTrackers = Lists.newArrayList(openAppTrackers);
    }

    @Override
    public Boolean isEnabled() {
        return true;
    }

    @Override
    public void onActivityBeforeCreate(Activity activity, boolean savedInstanceStateNotNull, Uri uri, String referrer, boolean originalStartupIntentRelaunch, int intentFlags) {
        long now = SystemClock.elapsedRealtime();
        // getAndSet stores this call's time and returns the previous one atomically, so only one
        // call can ever observe 0.
        long lastTime = AppOpenAppTrackerCoordinator.lastActivityBeforeCreateTime.getAndSet(now);
        
        boolean isUriOpened = isUriOpened(uri, referrer);
        // Example: reopening from recents with a deep-link URI sets
        // FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY. That call fails this test, so it is reported only
        // if it is the very first call.
        if (isUriOpened && !savedInstanceStateNotNull && !originalStartupIntentRelaunch && !isLaunchedFromRecentApplications(intentFlags)) {
            trackOpenApp(uri, referrer);
        } else if (lastTime == 0) {
            // This branch handles the first activity creation without a qualifying deep link. It
            // reports an open with no URI. The referrer is dropped when a URI passed isUriOpened
            // but failed the fresh-launch checks.
            trackOpenApp(null, isUriOpened?null:referrer);
        }
    }
    
    @Override
    public void onActivityNewIntet(Activity activity, Intent intent, String referrer) {
        Uri uri = UriUtils.getUri(intent);
        // A new intent on a running activity skips the saved-state, relaunch and recents checks.
        // Any external URI is reported.
        if (isUriOpened(uri, referrer)) {
            trackOpenApp(uri, referrer);
        }
    }
    
    private void trackOpenApp(Uri uri, String referrer){
        // The same openAppId goes to every tracker, so their events for this open share one id. It
        // is null if UUID generation failed.
        saveTrackeameUrlIfNeeded(uri);
        String openAppId = generateNewOpenAppId();
        for(AppOpenAppTracker tracker : this.openAppTrackers){
            // Disabled trackers are skipped. An exception from one tracker is logged and does not
            // stop the rest.
            try{
                if(tracker.isEnabled()){
                    tracker.trackOpenApp(uri, referrer, openAppId);
                }
            }catch(Exception e){
            	LoggerUtils.logHandledException(LOGGER, e);
            }
        }
    }
    
    private boolean isUriOpened(Uri uri, String referrer){
        // A URI whose referrer UriUtils puts in the internal category does not count as an opened
        // URI. A null URI never counts.
        return uri != null && !UriUtils.isInternalReferrerCategory(referrer);
    }
    
    private boolean isLaunchedFromRecentApplications(int intentFlags){
        return (intentFlags & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
    }

    private void saveTrackeameUrlIfNeeded(Uri uri) {
        if (uri != null){
            // Only a URI carrying a trackeameUrl query parameter changes the saved UPA URL. Opens
            // without it leave the previous value untouched.
            String trackeameUrl = uri.getQueryParameter(TRACKEAME_URL);
            if(trackeameUrl != null){
                UpaContext.get().saveUpaUrl(trackeameUrl);
            }
        }
    }
    
    /**
     * Returns null rather than throwing when UUID generation fails, and logs a warning through the
     * core exception handler.
     */
    private static String generateNewOpenAppId() {
        String openAppId = null;
        try {
            openAppId = UUID.randomUUID().toString();
        } catch (Exception e) {
            CoreAndroidApplication.get().getExceptionHandler().logWarningException("Could not generate the ID for the UPA and Adjust openapp event");
        }
        return openAppId;
    }
}
