/*
 * Hooks the shopping module into the application lifecycle in three stages: remote config
 * parameters at provider init, repositories at creation, then home and profile entries once
 * creation has finished.
 */
package com.ixnerex.shopping.application;

import android.content.Context;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.android.lifecycle.ApplicationLifecycleCallback;
import com.ixnerex.commons.firebase.remoteconfig.FirebaseRemoteConfigHelper;
import com.ixnerex.home.HomeApi;
import com.ixnerex.shopping.analytics.remoteconfig.ShoppingRemoteConfigParameter;
import com.ixnerex.shopping.home.ShoppingHomeApiModuleFacade;
import com.ixnerex.shopping.plugable.AlertsNavigationActivityPlugable;
import com.ixnerex.shopping.plugable.ConfigurationNavigationActivityPlugable;
import com.ixnerex.shopping.plugable.WishListNavigationActivityPlugable;
import com.ixnerex.shopping.repository.ShoppingRepositoryManager;

public class ShoppingAppLifecycleCallback extends ApplicationLifecycleCallback {

    @Override
    public void onProviderInit(Context context) {
        // Registers every ShoppingRemoteConfigParameter value with the remote config helper.
        FirebaseRemoteConfigHelper.addRemoteConfigParameters(ShoppingRemoteConfigParameter.values());
    }

    @Override
    public void onCreate(Context context) {
        // Repositories are set up in onCreate, before onAfterCreate registers the home facade and
        // profile entries.
        ShoppingRepositoryManager.init();
    }

    @Override
    public void onAfterCreate(Context context) {
        // Puts the price alerts item on the home screen.
        HomeApi.registerApiModuleFacade(ShoppingAppModule.get(), new ShoppingHomeApiModuleFacade());
        // Profile entries for alerts, wish list and configuration are registered only when the
        // account API is available; otherwise they are skipped.
        if (AccountApi.isAvailable()) {
            AccountApi.get().registerProfilePlugables(new AlertsNavigationActivityPlugable(), new WishListNavigationActivityPlugable(), new ConfigurationNavigationActivityPlugable());
        }
    }
}
