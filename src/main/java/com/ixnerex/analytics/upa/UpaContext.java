/*
 * A process-wide singleton that holds two pieces of UPA state. The tracker id is cached in memory,
 * backed by shared preferences and fetched from the server through UpaService on first need. The
 * campaign URL lives only in preferences, is written asynchronously and is read once by
 * consumeUpaUrl.
 */
package com.ixnerex.analytics.upa;

import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.concurrent.ExecutorUtils;

public class UpaContext {

    private static final String UPA_TRACKER_ID = "upaTrackerId";
    private static final String UPA_URL = "upaUrl";
    private static UpaContext instance;
    private String upaTrackerId;

    public static synchronized UpaContext get() {
        if (instance == null) {
            instance = new UpaContext();
        }
        return instance;
    }

    /**
     * The lookup order is memory, then preferences, then the server. The first successful result
     * is cached in this field, so preferences and the network are hit at most until a non-null id
     * is held.
     */
    public synchronized String getUpaTrackerId() {
        if (upaTrackerId == null) {
            upaTrackerId = SharedPreferencesUtils.loadPreference(UPA_TRACKER_ID);
            if (upaTrackerId == null) {
                // This is a blocking HTTP call made on the caller's thread while the instance lock
                // is held.
                upaTrackerId = new UpaService().getUpaTrackerId();
                SharedPreferencesUtils.savePreference(UPA_TRACKER_ID, upaTrackerId);
            }
        }
        return upaTrackerId;
    }
    
    public synchronized void saveUpaUrl(final String upaUrl) {
        // The preference write runs later on an executor, so a consumeUpaUrl call made right after
        // this may not see the new value.
        ExecutorUtils.execute(new Runnable() {
            
            @Override
            public void run() {
                SharedPreferencesUtils.savePreference(UPA_URL, upaUrl);    
            }
        });
    }

    /**
     * This returns null when nothing is stored. The entry is removed on read, so each saved URL is
     * handed out to one caller only.
     */
    public synchronized String consumeUpaUrl() {
        String upaUrl = SharedPreferencesUtils.loadPreference(UPA_URL);
        SharedPreferencesUtils.removePreferences(UPA_URL);
        return upaUrl;
    }
}
