/*
 * Singleton header appender that works like the regular mobile API appender, except that its
 * version header value is "beta". The BETA server adds it after the RC headers.
 */
package com.ixnerex.insurance.api;

import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;

public class InsuranceMobileBetaApiHeadersAppender extends MobileApiHeadersAppender {

    private static final InsuranceMobileBetaApiHeadersAppender INSTANCE = new InsuranceMobileBetaApiHeadersAppender();

    public static InsuranceMobileBetaApiHeadersAppender get() {
        return INSTANCE;
    }

    @Override
    protected String getXVersionValue() {
        return "beta";
    }

}
