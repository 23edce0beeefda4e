/*
 * Holds the checkout module's server choices and decides whether ThreatMetrix is turned on. The
 * constructor runs init, which sets all four servers to PROD. The DVault, fulfilment and cross API
 * getters pass their server through BaseContext.getServer, while the discount server is returned
 * exactly as stored.
 */
package com.ixnerex.checkout.application;

import android.preference.PreferenceManager;

import com.ixnerex.checkout.api.DiscountMobileServer;
import com.ixnerex.checkout.v1.service.CheckoutMobileCrossApiServer;
import com.ixnerex.checkout.v1.service.DVaultApiServer;
import com.ixnerex.checkout.v1.service.FulFillmentServer;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.BaseContext;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.core.CoreAndroidApplication;

public class CheckoutAppContext extends BaseContext {

    public static final String THREAT_METRIX_ENABLE = "threatMetrixEnable";
    private CheckoutMobileCrossApiServer checkoutMobileCrossApiServer;
    private DiscountMobileServer discountMobileServer;
    private DVaultApiServer dVaultApiServer;
    private FulFillmentServer fulFillmentServer;

    public CheckoutAppContext() {
        init();
    }

    protected void init() {
        // valueOf needs an exact constant name, so the upper-cased PROD must match a constant in
        // each enum or construction fails with IllegalArgumentException.
        dVaultApiServer = DVaultApiServer.valueOf("PROD".toUpperCase());
        discountMobileServer = DiscountMobileServer.valueOf("PROD".toUpperCase());
        fulFillmentServer = FulFillmentServer.valueOf("PROD".toUpperCase());
        checkoutMobileCrossApiServer = CheckoutMobileCrossApiServer.valueOf("PROD".toUpperCase());
    }

    public Server getDVaultApiServer() {
        return getServer(dVaultApiServer);
    }

    public DiscountMobileServer getDiscountMobileServer() {
        return discountMobileServer;
    }

    public Server getFulFillmentApiServer() {
        return getServer(fulFillmentServer);
    }

    public CheckoutMobileCrossApiServer getCheckoutMobileCrossApiServer() {
        // The cast fails with ClassCastException if getServer returns a Server of another type.
        return (CheckoutMobileCrossApiServer) getServer(checkoutMobileCrossApiServer);
    }

    public Boolean isThreatMetrixEnabled() {
        // A production environment always enables it; otherwise the threatMetrixEnable shared
        // preference decides, defaulting to false.
        return CoreAndroidApplication.get().getAppContext().isProductionEnvironment()
            || PreferenceManager.getDefaultSharedPreferences(AbstractApplication.get()).getBoolean(THREAT_METRIX_ENABLE, false);
    }
}
