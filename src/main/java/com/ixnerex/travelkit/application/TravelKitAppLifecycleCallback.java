/*
 * Hooks the travel kit into the application lifecycle: onCreate sets up its repositories through
 * TravelKitRepositoryManager.init, and onAfterCreate then registers a TravelKitNavigationPlugable
 * with the account API's profile plugables.
 */
package com.ixnerex.travelkit.application;

import android.content.Context;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.android.lifecycle.ApplicationLifecycleCallback;
import com.ixnerex.travelkit.plugable.TravelKitNavigationPlugable;
import com.ixnerex.travelkit.repository.TravelKitRepositoryManager;

public class TravelKitAppLifecycleCallback extends ApplicationLifecycleCallback {

    @Override
    public void onCreate(Context context) {
        TravelKitRepositoryManager.init();
    }

    @Override
    public void onAfterCreate(Context context) {
        AccountApi.get().registerProfilePlugables(new TravelKitNavigationPlugable());
    }

}
