/*
 * Adds flight-specific headers to production mobile API requests after those from
 * MobileApiHeadersAppender. The UPA tracker id goes on every request. The version header
 * mapi-flight-v3_0.1.0 goes only on checkout, reservation and search-stats URLs.
 */
package com.ixnerex.flights.api.shopping;

import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.core.analytics.upa.UpaContext;
import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;

public class MobileFlightsProdShoppingApiHeadersAppender extends MobileApiHeadersAppender {

    private static final String X_USER_ID = "X-User-Id";
    private static final String X_VERSION = "X-Version";

    private static final MobileFlightsProdShoppingApiHeadersAppender INSTANCE = new MobileFlightsProdShoppingApiHeadersAppender();

    public static MobileFlightsProdShoppingApiHeadersAppender get() {
        return INSTANCE;
    }

    @Override
    public void beforeExecute(HttpService httpService) {
        super.beforeExecute(httpService);
        httpService.addHeader(X_USER_ID, UpaContext.get().getUpaTrackerId());
        // These are substring checks on the full URL, so any URL containing one of the three words
        // matches, e.g. .../checkouts/7.
        if (httpService.getUrl().contains("checkouts") || httpService.getUrl().contains("reservations") || httpService.getUrl().contains("search-stats")){
            httpService.addHeader(X_VERSION, "mapi-flight-v3_0.1.0");
        }
    }

}
