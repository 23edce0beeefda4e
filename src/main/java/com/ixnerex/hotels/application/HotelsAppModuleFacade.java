/*
 * Describes the hotels module to the core facade layer: its "htl" prefix, package name and module
 * version. It also creates a new HotelsApiImpl on each createModuleApi call, returns the
 * HotelsAppModule singleton, and opens the hotel debug settings screen.
 */
package com.ixnerex.hotels.application;

import com.ixnerex.commons.application.AppModule;
import com.ixnerex.core.AppModuleFacade;
import com.ixnerex.core.ModuleApi;
import com.ixnerex.hotels.api.HotelsApiImpl;
import com.ixnerex.hotels.debug.HotelsDebugContext;

public class HotelsAppModuleFacade extends AppModuleFacade {

    @Override
    public String getPrefix() {
        return "htl";
    }

    @Override
    public String getPackageName() {
        return "com.ixnerex.hotels";
    }

    @Override
    public String getModuleVersion() {
        return "4.11.2";
    }

    @Override
    public ModuleApi createModuleApi() {
        // A new API object is built on every call, so the caller decides whether to keep it.
        return new HotelsApiImpl();
    }

    @Override
    public AppModule getAppModule() {
        return HotelsAppModule.get();
    }

    @Override
    public void startDebugActivity() {
        HotelsDebugContext.launchActivityDebugSettingsActivity();
    }

}
