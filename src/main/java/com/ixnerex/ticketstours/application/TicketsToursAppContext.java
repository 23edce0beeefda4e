/*
 * Holds the tickets-and-tours runtime settings: which API and booking servers to call and a set of
 * debug switches read from the default SharedPreferences. Every switch and forced value is ignored
 * in production, where the flag methods return false and the string getters return null. Defaults
 * for the boolean switches come from BuildConfig, except cross-selling, which defaults to false.
 * The booking API service reads the booking server and the forced risk response from here on each
 * request.
 */
package com.ixnerex.ticketstours.application;

import android.preference.PreferenceManager;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.BaseContext;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.ticketstours.BuildConfig;
import com.ixnerex.ticketstours.api.TicketsToursApiServer;
import com.ixnerex.ticketstours.api.booking.TicketsToursBookingApiServer;

public class TicketsToursAppContext extends BaseContext {

    /**
     * Preference keys read below; the debug screens must write under the same names for a switch
     * to take effect.
     */
    public static final String TKT_CHECKOUT_VALIDATIONS_ENABLED = "tkt_checkoutValidationsEnabled";
    public static final String TKT_FORCE_MAP_ENABLED = "tkt_forceMapEnabled";
    public static final String TKT_FAKE_LOCATION_ENABLED = "tkt_fakeLocationEnabled";
    public static final String TKT_CROSS_SELLING_ENABLED = "crossSellingEnabled";
    public static final String TKT_UPA_ID = "upaTrackerId";
    
    private Boolean ticketsToursCheckoutValidationsEnabled = BuildConfig.TKT_CHECKOUT_VALIDATIONS_ENABLED;
    private Boolean ticketsFakeLocationEnabled = BuildConfig.TKT_FAKE_LOCATION_ENABLED;
    private Boolean ticketsForceMapEnabled = BuildConfig.TKT_FORCE_MAP_ENABLED;
    
    /**
     * Both servers start as PROD; the getters pass the stored value through getServer from
     * BaseContext and cast the result back to the enum type.
     */
    private TicketsToursApiServer tktApiServer = TicketsToursApiServer.valueOf("PROD".toUpperCase());
    private TicketsToursBookingApiServer tktBookingApiServer = TicketsToursBookingApiServer.valueOf("PROD".toUpperCase());
    
    public TicketsToursApiServer getTktApiServer() {
        return (TicketsToursApiServer) getServer(tktApiServer);
    }

    public TicketsToursBookingApiServer getTktBookingApiServer() {
        return (TicketsToursBookingApiServer) getServer(tktBookingApiServer);
    }

    public Boolean isTicketsToursCheckoutValidationsEnabled() {
        // True only outside production and when the preference is set, falling back to the
        // BuildConfig default if the key has never been written.
        return !AbstractApplication.get().getAppContext().isProductionEnvironment() 
               && PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get()).getBoolean(TKT_CHECKOUT_VALIDATIONS_ENABLED, ticketsToursCheckoutValidationsEnabled);
    }
    
    public Boolean isCrossSellingEnabled() {
        return !AbstractApplication.get().getAppContext().isProductionEnvironment() 
                && PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get()).getBoolean(TKT_CROSS_SELLING_ENABLED, false);
     }
    
    /**
     * Returns the stored UPA tracker id for cross-selling outside production, and null in
     * production or when no id is stored.
     */
    public String getUpaIdCrossSelling() {
        String upaId = null;
        if(!AbstractApplication.get().getAppContext().isProductionEnvironment()){
            upaId = PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get())
                    .getString(TKT_UPA_ID, null);
            
        }
        return upaId;
    }


    /**
     * Read by the booking service to decide whether to send the XDESP-RISK-RESULT header. A stored
     * "NONE" or blank value maps to null, so "NONE" turns the override off without clearing the
     * preference.
     */
    public String getForcedRiskResponse() {
        String string = null;
        if (!isProductionEnvironment()) {
            string = PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get()).getString("tktBookingForcedRiskResponse", null);
            if ("NONE".equals(string) || StringUtils.isBlank(string)) {
                string = null;
            }
        }
        return string;
    }

    /**
     * @return the value of the forced used response, null if none
     */
    public String getForcedResponse() {
        // Same rules as getForcedRiskResponse, but read from the "tktBookingForcedResponse" key.
        String string = null;
        if (!isProductionEnvironment()) {
            string = PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get()).getString("tktBookingForcedResponse", null);
            if ("NONE".equals(string) || StringUtils.isBlank(string)) {
                string = null;
            }
        }
        return string;
    }

    /**
     * Used only by the two forced-value getters; the flag methods query the environment inline
     * with the same call.
     */
    private boolean isProductionEnvironment() {
        return AbstractApplication.get().getAppContext().isProductionEnvironment();
    }
   
    public boolean isFakeLocationEnable(){
        return !AbstractApplication.get().getAppContext().isProductionEnvironment() 
                && PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get()).getBoolean(TKT_FAKE_LOCATION_ENABLED, ticketsFakeLocationEnabled);
    }
    public boolean isForceMapEnabled() {
        return !AbstractApplication.get().getAppContext().isProductionEnvironment() 
                && PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get()).getBoolean(TKT_FORCE_MAP_ENABLED, ticketsForceMapEnabled);
    }
    
}
