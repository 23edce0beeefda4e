/*
 * Contract for trackers that record each app open with its URI, referrer and open-app id.
 */
package com.ixnerex.analytics;

import android.net.Uri;

import com.ixnerex.commons.java.analytics.BaseAnalyticsTracker;

public interface AppOpenAppTracker extends BaseAnalyticsTracker {
    
    void trackOpenApp(Uri uri, String referrer, String openAppId);

}
