/*
 * Alpha variant of the Shapi headers appender. It supplies "shapimkt=alpha" as the version value,
 * so the base class sends it as X-Version and builds X-Version-Override from it.
 */
package com.ixnerex.packages.api;

import com.ixnerex.commons.java.http.HttpService;

public class ShapiAlphaApiHeadersAppender extends ShapiApiHeadersAppender {

    private static final String X_VERSION_OVERRIDE = "shapimkt=alpha";

    private static final ShapiAlphaApiHeadersAppender INSTANCE = new ShapiAlphaApiHeadersAppender();
    public static ShapiAlphaApiHeadersAppender get() {
        return INSTANCE;
    }
    
    @Override
    public void beforeExecute(HttpService httpService) {
        super.beforeExecute(httpService);
        httpService.addHeader("X-Version-Override", getXVersion());
    }

    @Override
    protected String getXVersionValue() {
        return X_VERSION_OVERRIDE;
    }
}
