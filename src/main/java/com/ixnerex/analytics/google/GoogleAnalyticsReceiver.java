/*
 * Stores the current year and month, formatted as yyyy-MM, in the installationMonth preference
 * each time this receiver gets a broadcast.
 */
package com.ixnerex.analytics.google;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.utils.DateUtils;

public class GoogleAnalyticsReceiver extends BroadcastReceiver {

	public static final String	INSTALLATION_MONTH	= "installationMonth";
    
    public GoogleAnalyticsReceiver() {
        super();
    }
    

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each broadcast overwrites any earlier value rather than keeping the first one.
        SharedPreferencesUtils.savePreference(INSTALLATION_MONTH, DateUtils.format(DateUtils.now(), "yyyy-MM"));
    }
}
