/*
 * Adds "X-Client: android" to each request, after every header added by
 * MobileApiHeadersAppender.beforeExecute, and keeps its own eager singleton.
 */
package com.ixnerex.core.service.mobile;

import com.ixnerex.commons.java.http.HttpService;

public class MobileRCApiHeadersAppender extends MobileApiHeadersAppender{
    
    public static final String X_CLIENT = "X-Client";
    private static final MobileRCApiHeadersAppender INSTANCE = new MobileRCApiHeadersAppender();
    
    public static MobileRCApiHeadersAppender get() {
        return INSTANCE;
    }
    
    @Override
    public void beforeExecute(HttpService httpService) {
        super.beforeExecute(httpService);
        httpService.addHeader(X_CLIENT, "android");
    }

}
