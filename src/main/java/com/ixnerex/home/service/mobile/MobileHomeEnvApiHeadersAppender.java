/*
 * Mobile API header appender with two shared instances, beta and alpha. Each returns its fixed
 * version string to the superclass through getXVersionValue.
 */
package com.ixnerex.home.service.mobile;

import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;

/**
 * Header apender default para las apis mobile
 */
public class MobileHomeEnvApiHeadersAppender extends MobileApiHeadersAppender {

    private final static String HEADER_BETA = "v3-sb";
    private final static String HEADER_ALPHA = "v3-alpha";

    private static final MobileHomeEnvApiHeadersAppender INSTANCE_BETA = new MobileHomeEnvApiHeadersAppender(HEADER_BETA);
    private static final MobileHomeEnvApiHeadersAppender INSTANCE_ALPHA = new MobileHomeEnvApiHeadersAppender(HEADER_ALPHA);

    private final String xVersionValue;

    /**
     * Public, unlike the home backend appender, so callers can also build instances with any other
     * version value.
     */
    public MobileHomeEnvApiHeadersAppender(String version) {
        xVersionValue = version;
    }


    public static MobileHomeEnvApiHeadersAppender getBeta() {
        return INSTANCE_BETA;
    }

    public static MobileHomeEnvApiHeadersAppender getAlpha() {
        return INSTANCE_ALPHA;
    }

    @Override
    protected String getXVersionValue() {
        return xVersionValue;
    }
}
