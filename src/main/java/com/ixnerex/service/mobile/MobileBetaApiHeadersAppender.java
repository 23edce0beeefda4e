/*
 * Decorates beta requests by running the whole parent mobile header set first and then adding
 * X-Version: beta. A single shared instance is returned by get().
 */
package com.ixnerex.service.mobile;

import com.ixnerex.commons.java.http.HttpService;

public class MobileBetaApiHeadersAppender extends MobileApiHeadersAppender {
    public static final String X_VERSION = "X-Version";

    private static final MobileBetaApiHeadersAppender INSTANCE = new MobileBetaApiHeadersAppender();

    public static MobileBetaApiHeadersAppender get() {
        return INSTANCE;
    }

    @Override
    public void beforeExecute(HttpService webService) {
        super.beforeExecute(webService);
        webService.addHeader(X_VERSION, "beta");
    }
}
