/*
 * At provider initialisation, registers the constants returned by
 * FirebasePerformanceConfigParameter.values() with FirebaseRemoteConfigHelper; the context
 * argument is not used.
 */
package com.ixnerex.commons.firebase.performance;

import android.content.Context;

import com.ixnerex.android.lifecycle.ApplicationLifecycleCallback;
import com.ixnerex.commons.firebase.remoteconfig.FirebaseRemoteConfigHelper;

public class FirebasePerformanceAppLifecycleCallback extends ApplicationLifecycleCallback {

    @Override
    public void onProviderInit(Context context) {
        FirebaseRemoteConfigHelper.addRemoteConfigParameters(FirebasePerformanceConfigParameter.values());
    }
}
