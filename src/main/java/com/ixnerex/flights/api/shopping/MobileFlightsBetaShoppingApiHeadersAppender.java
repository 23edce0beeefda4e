/*
 * Adds flight-specific headers to beta requests on top of those set by
 * MobileBetaApiHeadersAppender: the UPA tracker id on every request, and a beta version header on
 * selected URLs.
 */
package com.ixnerex.flights.api.shopping;

import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.core.analytics.upa.UpaContext;
import com.ixnerex.core.service.mobile.MobileBetaApiHeadersAppender;

public class MobileFlightsBetaShoppingApiHeadersAppender extends MobileBetaApiHeadersAppender {

    private static final String X_USER_ID = "X-User-Id";
    private static final String X_VERSION = "X-Version";

    private static final MobileFlightsBetaShoppingApiHeadersAppender INSTANCE = new MobileFlightsBetaShoppingApiHeadersAppender();

    public static MobileFlightsBetaShoppingApiHeadersAppender get() {
        return INSTANCE;
    }

    @Override
    public void beforeExecute(HttpService httpService) {
        super.beforeExecute(httpService);
        httpService.addHeader(X_USER_ID, UpaContext.get().getUpaTrackerId());
        // This is a plain substring test on the whole URL. A path such as .../reservations/42 gets
        // X-Version keeper-beta, while a search URL gets none.
        if (httpService.getUrl().contains("checkouts") || httpService.getUrl().contains("reservations") || httpService.getUrl().contains("search-stats")){
            httpService.addHeader(X_VERSION, "keeper-beta");
        }
    }

}
