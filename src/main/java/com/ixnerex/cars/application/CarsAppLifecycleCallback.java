/*
 * Hooks the cars module into application startup: onCreate initializes the repository manager, and
 * onAfterCreate then registers the cars home facade with HomeApi under the CarAppModule instance.
 */
package com.ixnerex.cars.application;

import android.content.Context;

import com.ixnerex.android.lifecycle.ApplicationLifecycleCallback;
import com.ixnerex.cars.home.CarsHomeApiModuleFacade;
import com.ixnerex.cars.repository.CarsRepositoryManager;
import com.ixnerex.home.HomeApi;

public class CarsAppLifecycleCallback extends ApplicationLifecycleCallback {

    @Override
    public void onCreate(Context context) {
        CarsRepositoryManager.init();
    }

    @Override
    public void onAfterCreate(Context applicationContext) {
        HomeApi.registerApiModuleFacade(CarAppModule.get(), new CarsHomeApiModuleFacade());
    }

}
