/*
 * Extends the Busquets request setup for beta. It runs the parent step, which adds the base mobile
 * headers and the user query parameter, and then adds a fixed version override header to every
 * request.
 */
package com.ixnerex.flights.api.shopping;

import com.ixnerex.commons.java.http.HttpService;

public class MobileFlightsBusquetsBetaShoppingApiHeadersAppender extends MobileFlightsBusquetsShoppingApiHeadersAppender {

    private static final String X_VERSION_OVERRIDE = "X-Version-Override";
    private static final String X_VERSION_OVERRIDE_VALUE = "busquets=beta2";

    private static final MobileFlightsBusquetsBetaShoppingApiHeadersAppender INSTANCE = new MobileFlightsBusquetsBetaShoppingApiHeadersAppender();

    public static MobileFlightsBusquetsBetaShoppingApiHeadersAppender get() {
        return INSTANCE;
    }

    @Override
    public void beforeExecute(HttpService httpService) {
        super.beforeExecute(httpService);
        httpService.addHeader(X_VERSION_OVERRIDE, X_VERSION_OVERRIDE_VALUE);
    }

}
