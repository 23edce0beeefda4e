/*
 * Registers the flight rescheduling module with the shared app framework as an eager singleton
 * reached through get(). It builds its analytics sender on demand, picks which rescheduling
 * backend environment to use, and reads a remote config switch that turns the module on or off.
 * getAnalyticsSender returns null until initTrackerSender has run, so the framework must call that
 * first.
 */
package com.ixnerex.flightreschedule.application;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.application.AbstractAppModule;
import com.ixnerex.commons.firebase.remoteconfig.FirebaseRemoteConfigHelper;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.google.AppModuleAnalyticsHelper;
import com.ixnerex.flightreschedule.analytics.FlightRescheduleAnalyticsSender;
import com.ixnerex.flightreschedule.analytics.FlightRescheduleGoogleAnalyticsTracker;
import com.ixnerex.flightreschedule.api.BifrostEnvironment;

public class FlightRescheduleAppModule extends AbstractAppModule {

    /**
     * Preference key under which non-production builds store the chosen backend environment name.
     */
    public static final String BIFROST_ENVIRONMENT = "bifrostEnvironment";
    private FlightRescheduleAnalyticsSender flightRescheduleAnalyticsSender;
    private static final FlightRescheduleAppModule INSTANCE = new FlightRescheduleAppModule();

    public static FlightRescheduleAppModule get() {
        return INSTANCE;
    }

    @Override
    public String getName() {
        return "flightreschedule";
    }

    @Override
    public void initTrackerSender() {
        AppModuleAnalyticsHelper appModuleAnalyticsHelper = CoreAndroidApplication.get().createGoogleAnalyticsHelper(this);
        FlightRescheduleGoogleAnalyticsTracker googleAnalyticsTracker = new FlightRescheduleGoogleAnalyticsTracker(appModuleAnalyticsHelper);
        flightRescheduleAnalyticsSender = new FlightRescheduleAnalyticsSender(googleAnalyticsTracker);
    }

    @Override
    public FlightRescheduleAnalyticsSender getAnalyticsSender() {
        return flightRescheduleAnalyticsSender;
    }

    /**
     * Production apps always get PRODUCTION. Other builds read the saved name from the default
     * shared preferences, fall back to PRODUCTION's name when nothing is stored, and resolve the
     * name through findByValue.
     */
    public BifrostEnvironment getBifrostEnviroment() {
        BifrostEnvironment environment;
        if (AbstractApplication.get().getAppContext().isProductionEnvironment()) {
            environment = BifrostEnvironment.PRODUCTION;
        } else {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get());
            String savedEnvironment = prefs.getString(BIFROST_ENVIRONMENT, BifrostEnvironment.PRODUCTION.name());
            environment = BifrostEnvironment.findByValue(savedEnvironment);
        }
        return environment;
    }

    /**
     * Compares the remote value with "true" case-sensitively, so "TRUE" or "1" leave the module
     * disabled.
     */
    public static boolean isFlightRescheduleModuleEnable() {
        return getFlightRescheduleModuleSwitch().equals("true");
    }

    public static String getFlightRescheduleModuleSwitch() {
        return FirebaseRemoteConfigHelper.getString(FlightRescheduleRemoteConfigParameter.AS_AND_FLIGHT_RESCHEDULING_ENABLED);
    }
}
