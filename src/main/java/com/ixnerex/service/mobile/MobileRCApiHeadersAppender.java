/*
 * Runs the complete mobile header set and then adds X-Client with the value "android". A single
 * shared instance is exposed through get().
 */
package com.ixnerex.service.mobile;

import com.ixnerex.commons.java.http.HttpService;

public class MobileRCApiHeadersAppender extends MobileApiHeadersAppender {

    public static final String X_CLIENT = "X-Client";
    private static final MobileRCApiHeadersAppender INSTANCE = new MobileRCApiHeadersAppender();

    public static MobileRCApiHeadersAppender get() {
        return INSTANCE;
    }

    @Override
    public void beforeExecute(HttpService webService) {
        super.beforeExecute(webService);
        webService.addHeader(X_CLIENT, "android");
    }
}
