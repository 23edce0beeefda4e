/*
 * Single shared header appender that adds an X-Version-Override header, whose value comes from the
 * inherited getXVersion(), on top of the base appender's headers.
 */
package com.ixnerex.packages.api;

import com.ixnerex.commons.java.http.HttpService;

public class ShapiGammaApiHeadersAppender extends ShapiApiHeadersAppender {

    private static final String X_VERSION_OVERRIDE = "shapimkt=gamma";
    private static final ShapiGammaApiHeadersAppender INSTANCE = new ShapiGammaApiHeadersAppender();

    public static ShapiGammaApiHeadersAppender get() {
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
        // Returns "shapimkt=gamma".
        return X_VERSION_OVERRIDE;
    }

}
