/*
 * Describes the cars module to the core framework: a fixed prefix, package name and module
 * version, a new CarsApiImpl on each createModuleApi call, the shared CarAppModule, and how to
 * open its debug settings screen.
 */
package com.ixnerex.cars.application;

import com.ixnerex.cars.api.CarsApiImpl;
import com.ixnerex.cars.debug.CarDebugContext;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.core.AppModuleFacade;
import com.ixnerex.core.ModuleApi;

public class CarsAppModuleFacade extends AppModuleFacade {

    @Override
    public String getPrefix() {
        return "car";
    }

    @Override
    public String getPackageName() {
        return "com.ixnerex.cars";
    }

    @Override
    public String getModuleVersion() {
        return "4.11.2";
    }

    @Override
    public ModuleApi createModuleApi() {
        return new CarsApiImpl();
    }

    @Override
    public AppModule getAppModule() {
        return CarAppModule.get();
    }

    @Override
    public void startDebugActivity() {
        CarDebugContext.launchActivityDebugSettingsActivity();
    }

}
