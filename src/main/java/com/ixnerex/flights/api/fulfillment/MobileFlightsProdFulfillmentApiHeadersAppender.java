/*
 * Adds production fulfillment headers after those of MobileApiHeadersAppender, through one shared
 * instance returned by get(). Before each request it sends the UPA tracker id as X-User-Id. For
 * URLs containing checkouts, reservations or search-stats, it also sets X-Version to
 * mapi-flight-v3_0.1.0.
 */
package com.ixnerex.flights.api.fulfillment;

import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.core.analytics.upa.UpaContext;
import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;

public class MobileFlightsProdFulfillmentApiHeadersAppender extends MobileApiHeadersAppender {

    private static final MobileFlightsProdFulfillmentApiHeadersAppender INSTANCE = new MobileFlightsProdFulfillmentApiHeadersAppender();
    private static final String X_USER_ID = "X-User-Id";
    private static final String X_VERSION = "X-Version";

    public static MobileFlightsProdFulfillmentApiHeadersAppender get() {
        return INSTANCE;
    }

    @Override
    public void beforeExecute(HttpService httpService) {
        super.beforeExecute(httpService);
        httpService.addHeader(X_USER_ID, UpaContext.get().getUpaTrackerId());

        // Plain substring test on the whole URL, so a match anywhere in it turns on the version
        // header.
        if (httpService.getUrl().contains("checkouts")
                || httpService.getUrl().contains("reservations")
                || httpService.getUrl().contains("search-stats")) {

            httpService.addHeader(X_VERSION, "mapi-flight-v3_0.1.0");
        }

    }
}
