/*
 * Hooks the tickets-and-tours module into application startup: onCreate initialises the repository
 * manager, and onAfterCreate registers a home API facade under the module singleton.
 */
package com.ixnerex.ticketstours.application;

import android.content.Context;

import com.ixnerex.android.lifecycle.ApplicationLifecycleCallback;
import com.ixnerex.home.HomeApi;
import com.ixnerex.ticketstours.home.TicketsToursHomeApiModuleFacade;
import com.ixnerex.ticketstours.repository.TicketsToursRepositoryManager;

public class TicketsToursAppLifecycleCallback extends ApplicationLifecycleCallback {

    @Override
    public void onCreate(Context context) {
        TicketsToursRepositoryManager.init();
    }

    @Override
    public void onAfterCreate(Context context) {
        HomeApi.registerApiModuleFacade(TicketsToursAppModule.get(), new TicketsToursHomeApiModuleFacade());
    }

}
