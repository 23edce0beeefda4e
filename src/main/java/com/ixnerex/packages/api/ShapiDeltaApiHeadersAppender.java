/*
 * Single shared header appender that adds an X-Version-Override header, whose value comes from the
 * inherited getXVersion(), on top of the base appender's headers.
 */
package com.ixnerex.packages.api;

import com.ixnerex.commons.java.http.HttpService;

public class ShapiDeltaApiHeadersAppender extends ShapiApiHeadersAppender {
    
    private static final String X_VERSION_OVERRIDE = "shapimkt=delta";
    
    private static final ShapiDeltaApiHeadersAppender INSTANCE = new ShapiDeltaApiHeadersAppender();
    
    public static ShapiDeltaApiHeadersAppender get() {
        return INSTANCE;
    }
    
    @Override
    public void beforeExecute(HttpService httpService) {
        // The base headers are added first, then the override header.
        super.beforeExecute(httpService);
        httpService.addHeader("X-Version-Override", getXVersion());
    }
    
    @Override
    protected String getXVersionValue() {
        // Returns "shapimkt=delta".
        return X_VERSION_OVERRIDE;
    }
    
}
