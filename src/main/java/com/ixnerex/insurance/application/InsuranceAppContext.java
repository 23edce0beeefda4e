/*
 * Holds the insurance module's runtime settings: which API hosts to use, plus debug overrides read
 * from the default shared preferences. Every override is ignored in production, and in that case
 * the getters return false or null.
 */
package com.ixnerex.insurance.application;

import android.preference.PreferenceManager;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.BaseContext;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.insurance.BuildConfig;
import com.ixnerex.insurance.api.InsuranceMobileApiServer;
import com.ixnerex.insurance.api.booking.InsuranceMobileBookingApiServer;

public class InsuranceAppContext extends BaseContext {


    public static final String INS_NONE = "NONE";
    public static final String INS_CHECKOUT_FORCED_RISK_RESPONSE = "insBookingForcedRiskResponse";
    public static final String INS_CHECKOUT_VALIDATIONS_ENABLED = "ins_checkoutValidationsEnabled";

    /**
     * Both servers start as PROD. Resolving PROD's own name through valueOf simply yields PROD.
     */
    private InsuranceMobileApiServer insuranceMobileApiServer = InsuranceMobileApiServer.valueOf("PROD".toUpperCase());
    private InsuranceMobileBookingApiServer insuranceMobileBookingApiServer = InsuranceMobileBookingApiServer.valueOf(InsuranceMobileBookingApiServer.PROD.getName().toUpperCase());

    /**
     * Build-time default, used only when no preference value has been stored.
     */
    private Boolean insurancesCheckoutValidationsEnabled = BuildConfig.INS_CHECKOUT_VALIDATIONS_ENABLED;



    public InsuranceAppContext() {
        super();
    }

    public Server getInsuranceMobileApiServer() {
        return getServer(insuranceMobileApiServer);
    }

    /**
     * The stored constant is passed through the inherited getServer before it is returned.
     */
    public Server getInsuranceMobileBookingApiServer() {
        return getServer(insuranceMobileBookingApiServer);
    }

    public Boolean isInsurancesCheckoutValidationsEnabled() {
        // The production check runs first, so in production the result is false whatever the
        // preference holds. Otherwise the stored boolean is returned, with the build default as
        // the fallback.
        return !AbstractApplication.get().getAppContext().isProductionEnvironment() && PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get()).getBoolean(INS_CHECKOUT_VALIDATIONS_ENABLED, insurancesCheckoutValidationsEnabled);
    }

    public String getForcedRiskResponse() {
        String forcedRiskResponse = null;
        if (!isProductionEnvironment()) {
            forcedRiskResponse = PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get()).getString(INS_CHECKOUT_FORCED_RISK_RESPONSE, null);
            // The sentinel "NONE", an empty value or a whitespace-only value all mean no override,
            // so the header is left out.
            if (INS_NONE.equals(forcedRiskResponse) || StringUtils.isBlank(forcedRiskResponse)) {
                forcedRiskResponse = null;
            }
        }
        return forcedRiskResponse;
    }

    public String getForcedResponse() {
        String forcedResponse = null;
        if (!isProductionEnvironment()) {
            // This reads the same preference key with the same rules as getForcedRiskResponse, so
            // both methods return the same value.
            forcedResponse = PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get()).getString(INS_CHECKOUT_FORCED_RISK_RESPONSE, null);
            if (INS_NONE.equals(forcedResponse) || StringUtils.isBlank(forcedResponse)) {
                forcedResponse = null;
            }
        }
        return forcedResponse;
    }

    private boolean isProductionEnvironment() {
        return AbstractApplication.get().getAppContext().isProductionEnvironment();
    }
}
