/*
 * Holds the account module's chosen server for each API, together with two debug header overrides
 * read from preferences. Each server field starts at its PROD constant, and each getter passes it
 * through BaseContext.getServer and casts the result back to the enum type. Both override getters
 * return a value only outside production: they read the default shared preferences and turn blank
 * strings into null, so callers can treat null as no override.
 */
package com.ixnerex.account.application;

import android.preference.PreferenceManager;

import com.ixnerex.account.api.account.AccountApiV3Server;
import com.ixnerex.account.api.account.AccountMobileApiServer;
import com.ixnerex.account.api.cross.AccountCrossMobileApiServer;
import com.ixnerex.account.api.flights.FlightsAftersaleMobileApiServer;
import com.ixnerex.account.api.juaniyo.JuaniyoApiServer;
import com.ixnerex.account.api.spectre.SpectreApiServer;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.BaseContext;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;

public class AccountAppContext extends BaseContext {
    
    public static final String X_SESSION_OVERRIDE_VALUE = "xSessionOverrideValue";
    public static final String X_TEST_VALUE             = "xTestValue";
        
    /**
     * valueOf needs the exact constant name, so these fields start at PROD for every API.
     */
    private AccountApiV3Server accountApiV3Server = AccountApiV3Server.valueOf(
        "PROD"
            .toUpperCase()
    );

    private AccountMobileApiServer accountMobileApiServer = AccountMobileApiServer.valueOf(
        "PROD"
            .toUpperCase()
    );

    private AccountCrossMobileApiServer accountCrossMobileApiServer = AccountCrossMobileApiServer.valueOf(
        "PROD"
            .toUpperCase()
    );

    private FlightsAftersaleMobileApiServer flightsAftersaleMobileApiServer = FlightsAftersaleMobileApiServer.valueOf(
        "PROD"
            .toUpperCase()
    );
    private SpectreApiServer spectreApiServer = SpectreApiServer.valueOf(
        "PROD"
            .toUpperCase()
    );

    private JuaniyoApiServer juaniyoApiServer = JuaniyoApiServer.valueOf(
            "PROD"
                    .toUpperCase()
    );

    public AccountAppContext() {
        super();
    }
    
    public AccountApiV3Server getAccountApiV3Server() {
        // The cast holds only if getServer returns a constant of the same enum type as the field
        // passed in.
        return (AccountApiV3Server) getServer(this.accountApiV3Server);
    }

    public AccountMobileApiServer getAccountMobileApiServer() {
        return (AccountMobileApiServer) getServer(this.accountMobileApiServer);
    }

    public AccountCrossMobileApiServer getAccountCrossMobileApiServer() {
        return (AccountCrossMobileApiServer) getServer(this.accountCrossMobileApiServer);
    }

    public FlightsAftersaleMobileApiServer getFlightsAftersaleMobileApiServer() {
        return (FlightsAftersaleMobileApiServer) getServer(this.flightsAftersaleMobileApiServer);
    }

    public SpectreApiServer getSpectreApiServer() {
        return (SpectreApiServer) getServer(this.spectreApiServer);
    }

    public JuaniyoApiServer getJuaniyoApiServer() {
        return (JuaniyoApiServer) getServer(this.juaniyoApiServer);
    }
    
    /**
     * Reads the preference stored under X_SESSION_OVERRIDE_VALUE.
     */
    public String getXVersionOverrideValue() {
        String xSessionOverrideValue = null;
        
        // In production, preferences are never read and null is returned.
        if (!AbstractApplication.get().getAppContext().isProductionEnvironment()) {
            
            xSessionOverrideValue = PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get())
                    .getString(X_SESSION_OVERRIDE_VALUE, null);
            
            // Empty or whitespace-only values count as unset and become null.
            if (!StringUtils.isNotBlank(xSessionOverrideValue)) {
                xSessionOverrideValue = null;
            }

        }
        
        return xSessionOverrideValue;
    }

    public String getXTestHeaderValue() {
        String xTestHeaderValue = null;

        // Same rule as the session override: production always yields null.
        if (!AbstractApplication.get().getAppContext().isProductionEnvironment()) {

            xTestHeaderValue = PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get())
                    .getString(X_TEST_VALUE, null);

            // Blank values are turned into null, so only real overrides are returned.
            if (!StringUtils.isNotBlank(xTestHeaderValue)) {
                xTestHeaderValue = null;
            }

        }

        return xTestHeaderValue;
    }
}
