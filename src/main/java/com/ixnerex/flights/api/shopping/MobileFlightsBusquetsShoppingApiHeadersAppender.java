/*
 * Prepares each request to the Busquets shopping API: first the base mobile headers from
 * MobileApiHeadersAppender, then the UPA tracker id sent as a "user" query parameter rather than
 * as a header.
 */
package com.ixnerex.flights.api.shopping;

import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.core.analytics.upa.UpaContext;
import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;

public class MobileFlightsBusquetsShoppingApiHeadersAppender extends MobileApiHeadersAppender {

    private static final MobileFlightsBusquetsShoppingApiHeadersAppender INSTANCE = new MobileFlightsBusquetsShoppingApiHeadersAppender();
    private static final String UPA_ID_PARAM = "user";

    public static MobileFlightsBusquetsShoppingApiHeadersAppender get() {
        return INSTANCE;
    }

    @Override
    public void beforeExecute(HttpService httpService) {
        super.beforeExecute(httpService);
        // The tracker id is looked up from UpaContext on each request, not stored here.
        httpService.addQueryParameter(UPA_ID_PARAM, UpaContext.get().getUpaTrackerId());
    }

}
