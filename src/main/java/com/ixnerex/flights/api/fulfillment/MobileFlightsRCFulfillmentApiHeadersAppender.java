/*
 * Adds release-candidate fulfillment headers after those of MobileRCApiHeadersAppender, through
 * one shared instance returned by get(). Each request gets the UPA tracker id as X-User-Id. URLs
 * containing checkouts, reservations or search-stats also get X-Version keeper and the
 * channel=android-app query parameter.
 */
package com.ixnerex.flights.api.fulfillment;

import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.core.analytics.upa.UpaContext;
import com.ixnerex.core.service.mobile.MobileRCApiHeadersAppender;

public class MobileFlightsRCFulfillmentApiHeadersAppender extends MobileRCApiHeadersAppender {

    private static final MobileFlightsRCFulfillmentApiHeadersAppender INSTANCE = new MobileFlightsRCFulfillmentApiHeadersAppender();
    private static final String X_USER_ID = "X-User-Id";
    private static final String X_VERSION = "X-Version";
    private static final String CHANNEL = "channel";

    public static MobileFlightsRCFulfillmentApiHeadersAppender get() {
        return INSTANCE;
    }

    @Override
    public void beforeExecute(HttpService httpService) {
        super.beforeExecute(httpService);
        httpService.addHeader(X_USER_ID, UpaContext.get().getUpaTrackerId());

        // Substring match on the whole URL, as in the other fulfillment appenders.
        if (httpService.getUrl().contains("checkouts")
                || httpService.getUrl().contains("reservations")
                || httpService.getUrl().contains("search-stats")) {

            httpService.addHeader(X_VERSION, "keeper");
            // Of the three fulfillment appenders, only this one also adds a query parameter to
            // matching requests.
            httpService.addQueryParameter(CHANNEL, "android-app");
        }

    }
}
