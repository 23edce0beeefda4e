/*
 * Describes the tickets-and-tours module to the core: its "tkt" prefix, package name and version,
 * the singleton module instance, a debug-settings launcher and a factory that creates a new
 * TicketstoursApiImpl on each call.
 */
package com.ixnerex.ticketstours.application;

import com.ixnerex.commons.application.AppModule;
import com.ixnerex.core.AppModuleFacade;
import com.ixnerex.core.ModuleApi;
import com.ixnerex.ticketstours.api.TicketstoursApiImpl;
import com.ixnerex.ticketstours.debug.TicketsToursDebugContext;

public class TicketsToursAppModuleFacade extends AppModuleFacade {

    @Override
    public String getPrefix() {
        return "tkt";
    }

    @Override
    public String getPackageName() {
        return "com.ixnerex.ticketstours";
    }

    @Override
    public String getModuleVersion() {
        return "4.11.2";
    }

    @Override
    public AppModule getAppModule() {
        return TicketsToursAppModule.get();
    }

    @Override
    public void startDebugActivity() {
        TicketsToursDebugContext.launchActivityDebugSettingsActivity();
    }

    @Override
    public ModuleApi createModuleApi() {
        return new TicketstoursApiImpl();
    }

}
