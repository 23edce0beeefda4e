/*
 * Connects the flights module to application startup: onCreate initialises the repository manager,
 * and onAfterCreate registers the shopping and home facades against the FlightsAppModule
 * singleton.
 */
package com.ixnerex.flights.application;

import android.content.Context;

import com.ixnerex.android.lifecycle.ApplicationLifecycleCallback;
import com.ixnerex.flights.home.FlightsHomeApiModuleFacade;
import com.ixnerex.flights.repository.FlightsRepositoryManager;
import com.ixnerex.home.HomeApi;
import com.ixnerex.shopping.ShoppingApi;

public class FlightsAppLifecycleCallback extends ApplicationLifecycleCallback {

    @Override
    public void onCreate(Context context) {
        FlightsRepositoryManager.init();
    }

    @Override
    public void onAfterCreate(Context context) {
        ShoppingApi.registerApiModuleFacade(FlightsAppModule.get(), new FlightsShoppingApiModuleFacade());
        HomeApi.registerApiModuleFacade(FlightsAppModule.get(), new FlightsHomeApiModuleFacade());
    }
}
