/*
 * Wires the packages module into application startup: repository setup happens in onCreate, and
 * the home-screen facade is registered against the module singleton in the later onAfterCreate
 * step.
 */
package com.ixnerex.packages.application;

import android.content.Context;

import com.ixnerex.android.lifecycle.ApplicationLifecycleCallback;
import com.ixnerex.home.HomeApi;
import com.ixnerex.packages.home.PackagesHomeApiModuleFacade;
import com.ixnerex.packages.repository.PackagesRepositoryManager;

public class PackagesAppLifecycleCallback extends ApplicationLifecycleCallback {

    public PackagesAppLifecycleCallback() {}

    @Override
    public void onCreate(Context context) {
        PackagesRepositoryManager.init();
    }

    @Override
    public void onAfterCreate(Context context) {
        HomeApi.registerApiModuleFacade(PackagesAppModule.get(), new PackagesHomeApiModuleFacade());
    }

}
