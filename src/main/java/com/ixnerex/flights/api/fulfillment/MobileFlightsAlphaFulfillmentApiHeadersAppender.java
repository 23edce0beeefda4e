/*
 * Header appender for the alpha environment: after the base beta headers it adds the UPA tracker
 * id as X-User-Id and, for checkout, reservation and search-stats URLs, X-Version set to "alpha".
 */
package com.ixnerex.flights.api.fulfillment;

import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.core.analytics.upa.UpaContext;
import com.ixnerex.core.service.mobile.MobileBetaApiHeadersAppender;

public class MobileFlightsAlphaFulfillmentApiHeadersAppender extends MobileBetaApiHeadersAppender {

    private static final String X_USER_ID = "X-User-Id";

    private static final String X_VERSION = "X-Version";

    private static final MobileFlightsAlphaFulfillmentApiHeadersAppender INSTANCE = new MobileFlightsAlphaFulfillmentApiHeadersAppender();

    public static MobileFlightsAlphaFulfillmentApiHeadersAppender get() {
        return INSTANCE;
    }

    @Override
    public void beforeExecute(HttpService httpService) {
        super.beforeExecute(httpService);
        httpService.addHeader(X_USER_ID, UpaContext.get().getUpaTrackerId());
        // Plain substring tests, so any URL containing one of these words, anywhere in the path or
        // query, gets the version header.
        if (httpService.getUrl().contains("checkouts") || httpService.getUrl().contains("reservations") || httpService.getUrl().contains("search-stats")) {
            httpService.addHeader(X_VERSION, "alpha");
        }
    }

}
