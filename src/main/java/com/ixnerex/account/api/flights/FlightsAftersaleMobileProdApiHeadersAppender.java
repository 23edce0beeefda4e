/*
 * Singleton production header appender for the flights after-sale API. It tags each request with
 * the UpaContext tracker id as X-User-Id and with the fixed flights API X-Version value.
 */
package com.ixnerex.account.api.flights;

import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.core.analytics.upa.UpaContext;
import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;

/**
 * Runs the MobileApiHeadersAppender steps first, then adds the flights-specific user id and
 * version headers; FlightsAftersaleMobileApiServer uses it in its default processor list.
 */
public class FlightsAftersaleMobileProdApiHeadersAppender extends MobileApiHeadersAppender {

    private static final String X_VERSION = "X-Version";
    private static final String X_USER_ID = "X-User-Id";
        
    private static final FlightsAftersaleMobileProdApiHeadersAppender INSTANCE = new FlightsAftersaleMobileProdApiHeadersAppender();

    public static FlightsAftersaleMobileProdApiHeadersAppender get() {
        return INSTANCE;
    }
    
    @Override
    public void beforeExecute(HttpService httpService) {
        // Calling super first keeps the base mobile headers in place before the two added here.
        super.beforeExecute(httpService);
        httpService.addHeader(X_USER_ID, UpaContext.get().getUpaTrackerId());
        httpService.addHeader(X_VERSION, "mapi-flight-v3_0.1.0");
    }

}
