/*
 * Adds flight-specific settings to RC requests after those from MobileRCApiHeadersAppender. The
 * UPA tracker id header goes on every request. Checkout, reservation and search-stats URLs also
 * get X-Version keeper and a channel=android-app query parameter.
 */
package com.ixnerex.flights.api.shopping;

import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.core.analytics.upa.UpaContext;
import com.ixnerex.core.service.mobile.MobileRCApiHeadersAppender;

public class MobileFlightsRCShoppingApiHeadersAppender extends MobileRCApiHeadersAppender {

    private static final String X_USER_ID = "X-User-Id";
    private static final String X_VERSION = "X-Version";
    private static final String CHANNEL = "channel";

    private static final MobileFlightsRCShoppingApiHeadersAppender INSTANCE = new MobileFlightsRCShoppingApiHeadersAppender();

    public static MobileFlightsRCShoppingApiHeadersAppender get() {
        return INSTANCE;
    }

    @Override
    public void beforeExecute(HttpService httpService) {
        super.beforeExecute(httpService);
        httpService.addHeader(X_USER_ID, UpaContext.get().getUpaTrackerId());
        // The header and the query parameter depend on the same substring test on the URL, so
        // other requests, such as searches, get neither of them.
        if (httpService.getUrl().contains("checkouts") || httpService.getUrl().contains("reservations") || httpService.getUrl().contains("search-stats")){
            httpService.addHeader(X_VERSION, "keeper");
            httpService.addQueryParameter(CHANNEL, "android-app");
        }
    }

}
