/*
 * Singleton RC header appender for the flights after-sale API, used by
 * FlightsAftersaleMobileApiServer.RC. After the AccountMobileRCAApiHeadersAppender steps, it adds
 * X-User-Id from UpaContext and X-Version keeper. It is the only appender shown that also sets a
 * query parameter, channel=android-app.
 */
package com.ixnerex.account.api.flights;

import com.ixnerex.account.api.AccountMobileRCAApiHeadersAppender;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.core.analytics.upa.UpaContext;

public class FlightsAftersaleMobileRCApiHeadersAppender extends AccountMobileRCAApiHeadersAppender {

    private static final String CHANNEL = "channel";
    private static final String X_VERSION = "X-Version";
    private static final String X_USER_ID = "X-User-Id";
        
    private static final FlightsAftersaleMobileRCApiHeadersAppender INSTANCE = new FlightsAftersaleMobileRCApiHeadersAppender();

    public static FlightsAftersaleMobileRCApiHeadersAppender get() {
        return INSTANCE;
    }
    
    @Override
    public void beforeExecute(HttpService httpService) {
        // The parent runs first, so its headers come before the user id, version and channel added
        // below.
        super.beforeExecute(httpService);
        httpService.addHeader(X_USER_ID, UpaContext.get().getUpaTrackerId());
        httpService.addHeader(X_VERSION, "keeper");
        // This goes in the query string rather than a header, so every RC request URL carries
        // channel=android-app.
        httpService.addQueryParameter(CHANNEL, "android-app");
    }

}
