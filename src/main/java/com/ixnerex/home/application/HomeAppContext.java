/*
 * Holds the home module's settings: whether testing mode is on and which conductor server to call,
 * with PROD as the default.
 */
package com.ixnerex.home.application;

import android.preference.PreferenceManager;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.BaseContext;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.home.BuildConfig;
import com.ixnerex.home.api.HomeConductorApiServer;

/**
 * Lleva el estado de la configuración del modulo
 */
public class HomeAppContext extends BaseContext {

    public static final String HOM_TESTING_MODE = "hom_testingMode";

    /**
     * Modo testing, configurado por BuildConfig
     */
    private Boolean homeTestingMode = BuildConfig.HOM_TESTING_MODE;

    private HomeConductorApiServer homeConductorApiServer = HomeConductorApiServer.valueOf("PROD".toUpperCase());

    /**
     * Always false in a production environment. Otherwise the hom_testingMode shared preference
     * decides, and the BuildConfig value is used when that preference was never written.
     */
    public Boolean isHomeTestingMode() {
        return !AbstractApplication.get().getAppContext().isProductionEnvironment() &&
                PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get()).getBoolean(HOM_TESTING_MODE, homeTestingMode);
    }

    public HomeConductorApiServer getHomeConductorApiServer() {
        // Passes the PROD default to the inherited getServer and casts the result back to the
        // enum.
        return (HomeConductorApiServer) getServer(homeConductorApiServer);
    }

}
