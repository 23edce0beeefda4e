/*
 * Identifies the packages module to the core: prefix "pkg", Java package name, module version, the
 * PackagesAppModule singleton, the debug settings screen launcher, and a new PackagesApiImpl for
 * each createModuleApi call.
 */
package com.ixnerex.packages.application;

import com.ixnerex.commons.application.AppModule;
import com.ixnerex.core.AppModuleFacade;
import com.ixnerex.core.ModuleApi;
import com.ixnerex.packages.api.PackagesApiImpl;
import com.ixnerex.packages.debug.PackagesDebugContext;

public class PackagesAppModuleFacade extends AppModuleFacade {

    @Override
    public String getPrefix() {
        return "pkg";
    }

    @Override
    public String getPackageName() {
        return "com.ixnerex.packages";
    }

    @Override
    public String getModuleVersion() {
        return "4.11.2";
    }

    @Override
    public AppModule getAppModule() {
        // Returns the shared singleton, not a new module.
        return PackagesAppModule.get();
    }

    @Override
    public void startDebugActivity() {
        PackagesDebugContext.launchActivityDebugSettingsActivity();
    }

    @Override
    public ModuleApi createModuleApi() {
        return new PackagesApiImpl();
    }

}
