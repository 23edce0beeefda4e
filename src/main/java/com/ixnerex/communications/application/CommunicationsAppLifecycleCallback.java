/*
 * Hooks the communications module into application startup. onCreate initializes the repository
 * manager and subscribes watchers for country-change and country-selected events on the app's
 * event notifier. onAfterCreate then registers the home-menu facade with HomeApi.
 */
package com.ixnerex.communications.application;

import android.content.Context;

import com.ixnerex.android.lifecycle.ApplicationLifecycleCallback;
import com.ixnerex.communications.event.CountryChangeEventWatcher;
import com.ixnerex.communications.event.CountrySelectedEventWatcher;
import com.ixnerex.communications.repository.CommunicationsRepositoryManager;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.home.HomeApi;

public class CommunicationsAppLifecycleCallback extends ApplicationLifecycleCallback {

    @Override
    public void onCreate(Context context) {
        // Runs before the subscriptions below, so the repositories are set up before either
        // watcher can receive an event.
        CommunicationsRepositoryManager.init();

        // Each call subscribes new watcher instances rather than reusing earlier ones.
        CoreAndroidApplication.get().getEventNotifier().subscribe(new CountryChangeEventWatcher());
        CoreAndroidApplication.get().getEventNotifier().subscribe(new CountrySelectedEventWatcher());
    }

    /**
     * Uses the module singleton as the key HomeApi pairs with this facade.
     */
    @Override
    public void onAfterCreate(Context context) {
        // Puts the notifications inbox item in the home menu.
        HomeApi.registerApiModuleFacade(CommunicationsAppModule.get(), new CommunicationsHomeApiModuleFacade());
    }
}
