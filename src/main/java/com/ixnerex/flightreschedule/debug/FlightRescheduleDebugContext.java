/*
 * Static entry point that the module facade calls to open debug settings.
 */
package com.ixnerex.flightreschedule.debug;

public class FlightRescheduleDebugContext {

    public static void launchActivityDebugSettingsActivity() {

    }
}
