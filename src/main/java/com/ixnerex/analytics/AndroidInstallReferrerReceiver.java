/*
 * Builds an install-referrer broadcast receiver by passing three receivers to the
 * InstallReferrerReceiver base constructor, in this order: the app's Google Analytics receiver,
 * the Google Play services campaign receiver and the Adjust referrer receiver.
 */
package com.ixnerex.analytics;

import android.content.BroadcastReceiver;

import com.adjust.sdk.AdjustReferrerReceiver;
import com.ixnerex.analytics.google.GoogleAnalyticsReceiver;
import com.ixnerex.commons.android.InstallReferrerReceiver;
import com.ixnerex.commons.java.collections.Lists;
import com.google.android.gms.analytics.CampaignTrackingReceiver;

public class AndroidInstallReferrerReceiver extends InstallReferrerReceiver {
    
    public AndroidInstallReferrerReceiver() {
        super(Lists.newArrayList(new BroadcastReceiver[] { new GoogleAnalyticsReceiver(), new CampaignTrackingReceiver(), new AdjustReferrerReceiver() }));
    }
}
