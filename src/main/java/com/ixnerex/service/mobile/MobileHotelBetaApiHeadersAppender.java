/*
 * Applies the full mobile header set, then adds X-Version with the fixed value "v3-beta". One
 * shared instance is returned by get().
 */
package com.ixnerex.service.mobile;

import com.ixnerex.commons.java.http.HttpService;

public class MobileHotelBetaApiHeadersAppender extends MobileApiHeadersAppender {

    public static final String X_VERSION = "X-Version";
    private static final String X_VERSION_CODE = "v3-beta";
    private static final MobileHotelBetaApiHeadersAppender INSTANCE = new MobileHotelBetaApiHeadersAppender();

    public static MobileHotelBetaApiHeadersAppender get() {
        return INSTANCE;
    }

    @Override
    public void beforeExecute(HttpService webService) {
        // The parent decoration must run first; the version header is appended after everything it
        // adds.
        super.beforeExecute(webService);
        webService.addHeader(X_VERSION, X_VERSION_CODE);
    }

}
