/*
 * Hooks the shopping module into application startup. On creation it runs the base setup and then
 * initializes the repository manager. At provider init it registers the module's remote-config
 * parameters. After creation it registers a home API facade under the module singleton.
 */
package com.ixnerex.sbox.application;

import android.content.Context;

import com.ixnerex.android.lifecycle.ApplicationLifecycleCallback;
import com.ixnerex.commons.firebase.remoteconfig.FirebaseRemoteConfigHelper;
import com.ixnerex.home.HomeApi;
import com.ixnerex.sbox.analytics.remoteconfig.SboxRemoteConfigParameter;
import com.ixnerex.sbox.home.SboxHomeApiModuleFacade;
import com.ixnerex.sbox.repository.SboxRepositoryManager;

public class SboxAppLifecycleCallback extends ApplicationLifecycleCallback {

    @Override
    public void onCreate(Context applicationContext) {
        super.onCreate(applicationContext);
        SboxRepositoryManager.init();
    }
    
    @Override
    public void onProviderInit(Context applicationContext) {
        // Passes every constant of the enum, so a newly added parameter is registered with no
        // change here.
        FirebaseRemoteConfigHelper.addRemoteConfigParameters(SboxRemoteConfigParameter.values());
    }

    @Override
    public void onAfterCreate(Context applicationContext) {
        HomeApi.registerApiModuleFacade(SboxAppModule.get(), new SboxHomeApiModuleFacade());
    }
}
