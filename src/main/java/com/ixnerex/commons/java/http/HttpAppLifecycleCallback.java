/*
 * At provider initialisation, registers the HttpRemoteConfigParameter constants with
 * FirebaseRemoteConfigHelper, including the flag HttpConfiguration reads to choose an HTTP service
 * factory.
 */
package com.ixnerex.commons.java.http;

import android.content.Context;

import com.ixnerex.android.lifecycle.ApplicationLifecycleCallback;
import com.ixnerex.commons.firebase.remoteconfig.FirebaseRemoteConfigHelper;

public class HttpAppLifecycleCallback extends ApplicationLifecycleCallback {

    @Override
    public void onProviderInit(Context context) {
        FirebaseRemoteConfigHelper.addRemoteConfigParameters(HttpRemoteConfigParameter.values());
    }
}
