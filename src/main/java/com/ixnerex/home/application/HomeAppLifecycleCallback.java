/*
 * Registers all HomeRemoteConfigParameter constants with the Firebase remote config helper from
 * onProviderInit, the only hook this callback overrides.
 */
package com.ixnerex.home.application;

import android.content.Context;

import com.ixnerex.android.lifecycle.ApplicationLifecycleCallback;
import com.ixnerex.commons.firebase.remoteconfig.FirebaseRemoteConfigHelper;
import com.ixnerex.home.analytics.remoteconfig.HomeRemoteConfigParameter;

public class HomeAppLifecycleCallback extends ApplicationLifecycleCallback {

    @Override
    public void onProviderInit(Context context) {
        FirebaseRemoteConfigHelper.addRemoteConfigParameters(HomeRemoteConfigParameter.values());
    }

}
