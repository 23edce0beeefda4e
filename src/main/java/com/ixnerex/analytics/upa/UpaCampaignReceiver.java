/*
 * Turns an install referrer broadcast into a tracking URL and saves it through UpaContext, so the
 * next launch or flow event can report it. It does nothing when the intent has no referrer extra.
 */
package com.ixnerex.analytics.upa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnerex.commons.android.utils.AndroidUtils;

public class UpaCampaignReceiver extends BroadcastReceiver {

    private static final String REFERRER_KEY = "referrer";
    private static final String BASE_DESPEGAR_TRACKING_URL = "http://mobile.brand-one.example/?referrer=";
    private static final String BASE_DECOLAR_TRACKING_URL = "http://mobile.brand-two.example/?referrer=";
    private static final String DESPEGAR_PACKAGE_NAME = "com.gm.despegar";

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra(REFERRER_KEY);
        if (referrer != null) {
            // The base URL is chosen by comparing the running app's package name with
            // DESPEGAR_PACKAGE_NAME. The raw referrer text is then appended unencoded, so a
            // referrer of "a=1" becomes the chosen base followed by "a=1".
            String baseTrackingUrl = AndroidUtils.getPackageName().equals(DESPEGAR_PACKAGE_NAME)? BASE_DESPEGAR_TRACKING_URL: BASE_DECOLAR_TRACKING_URL;
            UpaContext.get().saveUpaUrl(baseTrackingUrl + referrer);
        }
    }
}
