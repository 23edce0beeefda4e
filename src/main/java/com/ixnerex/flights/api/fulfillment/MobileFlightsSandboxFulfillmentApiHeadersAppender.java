/*
 * Adds sandbox fulfillment headers after those of MobileBetaApiHeadersAppender, through one shared
 * instance returned by get(). Each request gets the UPA tracker id as X-User-Id. URLs containing
 * checkouts, reservations or search-stats also get X-Version sandbox.
 */
package com.ixnerex.flights.api.fulfillment;

import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.core.analytics.upa.UpaContext;
import com.ixnerex.core.service.mobile.MobileBetaApiHeadersAppender;

public class MobileFlightsSandboxFulfillmentApiHeadersAppender extends MobileBetaApiHeadersAppender {

    private static final MobileFlightsSandboxFulfillmentApiHeadersAppender INSTANCE = new MobileFlightsSandboxFulfillmentApiHeadersAppender();
    private static final String X_USER_ID = "X-User-Id";
    private static final String X_VERSION = "X-Version";

    public static MobileFlightsSandboxFulfillmentApiHeadersAppender get() {
        return INSTANCE;
    }

    @Override
    public void beforeExecute(HttpService httpService) {
        // super runs first, so the base beta headers are added before the flights ones.
        super.beforeExecute(httpService);
        httpService.addHeader(X_USER_ID, UpaContext.get().getUpaTrackerId());

        if (httpService.getUrl().contains("checkouts")
                || httpService.getUrl().contains("reservations")
                || httpService.getUrl().contains("search-stats")) {

            httpService.addHeader(X_VERSION, "sandbox");
        }

    }
}
