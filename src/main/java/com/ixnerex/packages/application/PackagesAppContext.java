/*
 * Reads packages-module switches from the app's default shared preferences, but only outside the
 * production environment: in production both flags return false and all four forced-response
 * getters return null without touching preferences. Stored flag values fall back to BuildConfig
 * defaults, and forced responses fall back to null. The API server getters pass the PROD enum
 * defaults to BaseContext.getServer and cast the result back.
 */
package com.ixnerex.packages.application;

import android.preference.PreferenceManager;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.BaseContext;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.packages.BuildConfig;
import com.ixnerex.packages.api.PackagesApiServer;
import com.ixnerex.packages.api.ShapiApiServer;

public class PackagesAppContext extends BaseContext {

    /**
     * Keys read from the default shared preferences by the two flag getters below.
     */
    public static final String PKG_TESTING_MODE = "pkg_testingMode";
    public static final String PKG_CHECKOUT_VALIDATIONS_ENABLED = "pkg_checkoutValidationsEnabled";
    public static final String PACKAGES_CC_NEW_HOTEL = "CC_NEW_HOTEL";
    public static final String PACKAGES_CC_NEW_FLIGHT = "CC_NEW_FLIGHT";
    public static final String PACKAGES_CC_FIX_FLIGHT = "CC_FIX_FLIGHT";
    public static final String PACKAGES_CC_FIX_HOTEL = "CC_FIX_HOTEL";

    /**
     * Build-time defaults, used only when the preference key has never been written.
     */
    private Boolean packagesTestingMode = BuildConfig.PKG_TESTING_MODE;
    private Boolean packagesCheckoutValidationsEnabled = BuildConfig.PKG_CHECKOUT_VALIDATIONS_ENABLED;

    /**
     * "PROD".toUpperCase() is already PROD, so these start as the PROD constants; valueOf would
     * throw IllegalArgumentException at construction if an enum lacked that constant.
     */
    private PackagesApiServer packagesApiServer = PackagesApiServer.valueOf("PROD".toUpperCase());
    private ShapiApiServer shapiApiServer = ShapiApiServer.valueOf("PROD".toUpperCase());

    public PackagesAppContext() {
        super();
    }

    public Boolean isPackagesTestingMode() {
        // The && short-circuits, so in production the preference is never read and the result is
        // false; elsewhere a stored value wins over the build default.
        return !AbstractApplication.get().getAppContext().isProductionEnvironment() &&
                PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get()).getBoolean(PKG_TESTING_MODE, packagesTestingMode);
    }

    public Boolean isPackagesCheckoutValidationsEnabled() {
        return !AbstractApplication.get().getAppContext().isProductionEnvironment() &&
                PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get()).getBoolean(PKG_CHECKOUT_VALIDATIONS_ENABLED, packagesCheckoutValidationsEnabled);
    }

    public String getForcedPackageFlightBookingResponse() {
        // Stays null in production, so callers see no forced response there.
        String forcedResponse = null;
        if(!AbstractApplication.get().getAppContext().isProductionEnvironment()) {
            forcedResponse = PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get()).getString("packagesBookingFlightForcedResponse", null);
            // A stored NONE or a blank value both count as no forced response, e.g. "NONE" and "
            // " both come back as null; the constant goes first in equals so a null value cannot
            // throw at that call.
            if("NONE".equals(forcedResponse) || StringUtils.isBlank(forcedResponse)){
                forcedResponse = null;
            }
        }
        return forcedResponse;
    }

    public String getForcedPackageHotelBookingResponse() {
        String forcedResponse = null;
        if(!AbstractApplication.get().getAppContext().isProductionEnvironment()) {
            forcedResponse = PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get()).getString("packagesBookingHotelForcedResponse", null);
            if("NONE".equals(forcedResponse) || StringUtils.isBlank(forcedResponse)){
                forcedResponse = null;
            }
        }
        return forcedResponse;
    }

    public String getForcedPackagesRiskResponse() {
        String forcedResponse = null;
        if(!AbstractApplication.get().getAppContext().isProductionEnvironment()) {
            forcedResponse = PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get()).getString("packagesBookingRiskForcedResponse", null);
            if("NONE".equals(forcedResponse) || StringUtils.isBlank(forcedResponse)){
                forcedResponse = null;
            }
        }
        return forcedResponse;
    }

    public String getForcedPackageBookingResponse() {
        String forcedResponse = null;
        if(!AbstractApplication.get().getAppContext().isProductionEnvironment()) {
            forcedResponse = PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get()).getString("packagesBookingForcedResponse", null);
            if("NONE".equals(forcedResponse) || StringUtils.isBlank(forcedResponse)) {
                forcedResponse = null;
            }
        }
        return forcedResponse;
    }

    public PackagesApiServer getPackagesApiServer() {
        // The cast relies on getServer handing back a value of the same enum type it was given.
        return (PackagesApiServer) getServer(packagesApiServer);
    }

    public ShapiApiServer getShapiApiServer() {
        return (ShapiApiServer) getServer(shapiApiServer);
    }


}
