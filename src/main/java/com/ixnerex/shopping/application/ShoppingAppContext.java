/*
 * Holds the shopping module's backend server choices, each defaulting to the PROD constant of its
 * enum, and hands them out through BaseContext's getServer.
 */
package com.ixnerex.shopping.application;

import com.ixnerex.commons.android.BaseContext;
import com.ixnerex.shopping.api.CheckoutMobileCrossApiServer;
import com.ixnerex.shopping.api.ShoppingMapiGeoServer;
import com.ixnerex.shopping.api.ShoppingMapiSubscriptionsServer;
import com.ixnerex.shopping.api.ShoppingMobileApiServer;

public class ShoppingAppContext extends BaseContext {

    public ShoppingAppContext() {
        super();
    }

    /**
     * Each field starts at the PROD constant; valueOf throws IllegalArgumentException if an enum
     * has no constant with that name.
     */
    private ShoppingMobileApiServer shoppingMobileApiServer = ShoppingMobileApiServer.valueOf("PROD".toUpperCase());
    private ShoppingMapiGeoServer shoppingMapiGeoServer = ShoppingMapiGeoServer.valueOf("PROD".toUpperCase());
    private ShoppingMapiSubscriptionsServer shoppingMapiSubscriptionsServer = ShoppingMapiSubscriptionsServer.valueOf("PROD".toUpperCase());
    private CheckoutMobileCrossApiServer checkoutMobileCrossApiServer = CheckoutMobileCrossApiServer.valueOf("PROD".toUpperCase());

    public ShoppingMobileApiServer getShoppingMobileApiServer() {
        // The getters return whatever getServer yields for the stored default instead of returning
        // the field directly, so the parent class decides the server actually used.
        return getServer(shoppingMobileApiServer);
    }

    public ShoppingMapiGeoServer getShoppingMapiGeoServer() {
        return getServer(shoppingMapiGeoServer);
    }

    public ShoppingMapiSubscriptionsServer getShoppingMapiSubscriptionsServer() {
        return getServer(shoppingMapiSubscriptionsServer);
    }

    public CheckoutMobileCrossApiServer getCheckoutMobileCrossApiServer() {
        return getServer(checkoutMobileCrossApiServer);
    }
}
