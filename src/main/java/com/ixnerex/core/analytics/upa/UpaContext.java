/*
 * Process-wide singleton for the UPA tracker id and the stored UPA URL. The id is resolved lazily:
 * first from memory, then from shared preferences, then from a UpaService network call. After a
 * network fetch, listeners receive UpaTrackerIdUpdatedEvent and the id is persisted.
 * getSafeUpaTrackerId wraps that lookup, logs any failure and skips further network attempts for a
 * minute afterwards. Methods lock the instance and are marked for worker threads because they can
 * block on disk or network.
 */
package com.ixnerex.core.analytics.upa;

import android.os.SystemClock;
import android.support.annotation.WorkerThread;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.java.concurrent.ExecutorUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.event.UpaTrackerIdUpdatedEvent;

public class UpaContext {

    private static UpaContext instance;
    
    private static final String UPA_TRACKER_ID = "upaTrackerId";
    private static final String UPA_URL = "upaUrl";
    
    /**
     * Compared against SystemClock.elapsedRealtime() differences, so the value is in milliseconds.
     */
    private static long SERVER_FAIL_RETRY_DELAY = 60 * 1000; // 1 minuto
    /**
     * 0 means no failure has been recorded yet.
     */
    private long lastUpaServiceFailureTime;
    private String upaTrackerId;
    
    private UpaContext() {}

    public synchronized static UpaContext get() {
        if (instance == null) {
            instance = new UpaContext();
        }
        
        return instance;
    }
    
    @WorkerThread
    public synchronized String getUpaTrackerId() {
    	if (upaTrackerId == null){ 
    		upaTrackerId = SharedPreferencesUtils.loadPreference(UPA_TRACKER_ID);
        	if (upaTrackerId == null) {
        		// Network errors propagate to the caller, and only getSafeUpaTrackerId catches
        		// them. Listeners are notified before the id is saved.
        		upaTrackerId = CoreAndroidApplication.get().getUpaService().getUpaTrackerId();
        		CoreAndroidApplication.get().getEventNotifier().notify(new UpaTrackerIdUpdatedEvent(upaTrackerId));
        		SharedPreferencesUtils.savePreference(UPA_TRACKER_ID, upaTrackerId);
        	}
    	}
    	return upaTrackerId;
    }
    
    @WorkerThread
    public synchronized String getSafeUpaTrackerId() {
        // Example: a failure at elapsedRealtime 100000 ms makes a call at 130000 return null
        // without a request, because 30000 < 60000. A call at 170000 tries again.
        if (upaTrackerId == null && !isNearUpaServiceFailure()) {
            try {
                // get() returns this same instance, and the nested synchronized call is allowed
                // because Java monitors are reentrant.
                return get().getUpaTrackerId();
            } catch (Exception e) {
                lastUpaServiceFailureTime = SystemClock.elapsedRealtime();
                AbstractApplication.get().getExceptionHandler().logHandledException(e);
            }
        }
        
        // Either the cached id, or null while the id is unknown or during the back-off window.
        return this.upaTrackerId;
    }
    
    private boolean isNearUpaServiceFailure() {
        // elapsedRealtime is monotonic, so changes to the wall clock cannot lengthen or shorten
        // the back-off.
        return lastUpaServiceFailureTime != 0
                && SystemClock.elapsedRealtime() - lastUpaServiceFailureTime < SERVER_FAIL_RETRY_DELAY;
    }
    
    @WorkerThread
    public synchronized void saveUpaUrl(final String upaUrl) {
        // The write runs on an executor, so the lock only covers scheduling it. A getUpaUrl
        // immediately afterwards may still return the old value.
        ExecutorUtils.execute(new Runnable() {
            @Override
            public void run() {
               SharedPreferencesUtils.savePreference(UPA_URL, upaUrl);
            }
        });
    }

    @WorkerThread
    public synchronized String getUpaUrl() {
        return SharedPreferencesUtils.loadPreference(UPA_URL);
    }
}
