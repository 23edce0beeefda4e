/*
 * Hooks checkout setup into the application lifecycle callbacks. At provider init, it registers
 * every CheckoutRemoteConfigParameter value with the Firebase remote config helper. On create, it
 * initializes CheckoutRepositoryManager, with no other setup done here.
 */
package com.ixnerex.checkout.application;

import android.content.Context;

import com.ixnerex.android.lifecycle.ApplicationLifecycleCallback;
import com.ixnerex.checkout.analytics.remoteconfig.CheckoutRemoteConfigParameter;
import com.ixnerex.checkout.repository.CheckoutRepositoryManager;
import com.ixnerex.commons.firebase.remoteconfig.FirebaseRemoteConfigHelper;

public class CheckoutAppLifecycleCallback extends ApplicationLifecycleCallback {

    @Override
    public void onProviderInit(Context context) {
        FirebaseRemoteConfigHelper.addRemoteConfigParameters(CheckoutRemoteConfigParameter.values());
    }

    @Override
    public void onCreate(Context context) {
        CheckoutRepositoryManager.init();
    }
}
