/*
 * Applies the full mobile header set, then pins the hotel API version by adding X-Version with a
 * fixed version string. One shared instance is returned by get().
 */
package com.ixnerex.service.mobile;

import com.ixnerex.commons.java.http.HttpService;

public class MobileHotelApiHeadersAppender extends MobileApiHeadersAppender {

    private static final String X_VERSION = "X-Version";
    private static final String X_VERSION_CODE = "mapi-hotels-v3_1.1.0";
    private static final MobileHotelApiHeadersAppender INSTANCE = new MobileHotelApiHeadersAppender();

    public static MobileHotelApiHeadersAppender get() {
        return INSTANCE;
    }

    @Override
    public void beforeExecute(HttpService webService) {
        // The parent runs first, so SSL, the site and the language are already set before the
        // version header is added.
        super.beforeExecute(webService);
        webService.addHeader(X_VERSION, X_VERSION_CODE);
    }

}
