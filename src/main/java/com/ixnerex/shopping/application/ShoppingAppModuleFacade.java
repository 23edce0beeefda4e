/*
 * Describes the shopping module to the core framework: its prefix, package name and version, the
 * singleton ShoppingAppModule, the module API object and how to open debug settings.
 */
package com.ixnerex.shopping.application;

import com.ixnerex.core.AppModuleFacade;
import com.ixnerex.core.ModuleApi;
import com.ixnerex.shopping.api.ShoppingApiImpl;
import com.ixnerex.shopping.debug.ShoppingDebugContext;

public class ShoppingAppModuleFacade extends AppModuleFacade {

    @Override
    public String getPrefix() {
        return "shp";
    }

    @Override
    public String getPackageName() {
        return "com.ixnerex.shopping";
    }

    @Override
    public String getModuleVersion() {
        return "4.11.2";
    }

    @Override 
    public ShoppingAppModule getAppModule() {
        // Always returns the ShoppingAppModule singleton, so the module API built below is bound
        // to that same instance.
        return ShoppingAppModule.get();
    }
    
    @Override
    public ModuleApi createModuleApi() {
        // Each call creates a new ShoppingApiImpl around the singleton module.
        return new ShoppingApiImpl(getAppModule());
    }

    @Override
    public void startDebugActivity() {
        ShoppingDebugContext.launchActivityDebugSettingsActivity();
    }
}
