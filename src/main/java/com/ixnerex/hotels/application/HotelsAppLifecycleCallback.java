/*
 * Connects the hotel module to the application lifecycle callbacks. onCreate initialises the hotel
 * repository manager, and onAfterCreate registers the hotel shopping and home facades with
 * ShoppingApi and HomeApi, keyed by the HotelsAppModule singleton.
 */
package com.ixnerex.hotels.application;

import android.content.Context;

import com.ixnerex.android.lifecycle.ApplicationLifecycleCallback;
import com.ixnerex.home.HomeApi;
import com.ixnerex.hotels.home.HotelsHomeApiModuleFacade;
import com.ixnerex.hotels.repository.HotelsRepositoryManager;
import com.ixnerex.shopping.ShoppingApi;

public class HotelsAppLifecycleCallback extends ApplicationLifecycleCallback {

    @Override
    public void onCreate(final Context context) {
        HotelsRepositoryManager.init();
    }
    
    @Override
    public void onAfterCreate(final Context context) {
        // Both registrations use the same singleton module, so each API links its facade to the
        // hotels module instance.
        ShoppingApi.registerApiModuleFacade(HotelsAppModule.get(), new HotelsShoppingApiModuleFacade());
        HomeApi.registerApiModuleFacade(HotelsAppModule.get(), new HotelsHomeApiModuleFacade());
    }
    
}
