/*
 * Singleton beta header appender for the flights after-sale API. It runs the
 * AccountMobileBetaApiHeadersAppender steps, then adds X-User-Id from the UpaContext tracker id
 * and X-Version keeper-beta; FlightsAftersaleMobileApiServer.BETA uses it.
 */
package com.ixnerex.account.api.flights;

import com.ixnerex.account.api.AccountMobileBetaApiHeadersAppender;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.core.analytics.upa.UpaContext;

public class FlightsAftersaleMobileBetaApiHeadersAppender extends AccountMobileBetaApiHeadersAppender {

    private static final String X_VERSION = "X-Version";
    private static final String X_USER_ID = "X-User-Id";
        
    private static final FlightsAftersaleMobileBetaApiHeadersAppender INSTANCE = new FlightsAftersaleMobileBetaApiHeadersAppender();

    public static FlightsAftersaleMobileBetaApiHeadersAppender get() {
        return INSTANCE;
    }
    
    @Override
    public void beforeExecute(HttpService httpService) {
        // The parent runs first, so these two headers are added after whatever it sets on the same
        // service.
        super.beforeExecute(httpService);
        httpService.addHeader(X_USER_ID, UpaContext.get().getUpaTrackerId());
        httpService.addHeader(X_VERSION, "keeper-beta");
    }

}
