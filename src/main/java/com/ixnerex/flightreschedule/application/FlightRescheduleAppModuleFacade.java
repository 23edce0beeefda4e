/*
 * Describes the module to the core framework: its short prefix, package name, version string, the
 * singleton module, and the debug entry point it opens.
 */
package com.ixnerex.flightreschedule.application;

import com.ixnerex.commons.application.AppModule;
import com.ixnerex.core.AppModuleFacade;
import com.ixnerex.flightreschedule.debug.FlightRescheduleDebugContext;

public class FlightRescheduleAppModuleFacade extends AppModuleFacade {

    @Override
    public String getPrefix() {
        return "fres";
    }

    @Override
    public String getPackageName() {
        return "com.ixnerex.flightreschedule";
    }

    @Override
    public String getModuleVersion() {
        return "1.3.1";
    }

    @Override
    public AppModule getAppModule() {
        return FlightRescheduleAppModule.get();
    }

    /**
     * Hands off to FlightRescheduleDebugContext rather than starting an activity itself.
     */
    @Override
    public void startDebugActivity() {
        FlightRescheduleDebugContext.launchActivityDebugSettingsActivity();
    }
}
