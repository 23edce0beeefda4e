/*
 * Header appender for the home backend with three shared instances: production, beta and
 * release-candidate. They differ only in the version string they return to the superclass through
 * getXVersionValue.
 */
package com.ixnerex.home.service.api;

import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;

public class HomeEnvApiHeadersAppender extends MobileApiHeadersAppender {

    private final static String HEADER_PROD = "home-backend-public";
    private final static String HEADER_BETA = "home-backend-public-beta";
    private final static String HEADER_RC = "home-backend-public-rc";
    private static final HomeEnvApiHeadersAppender INSTANCE_PROD = new HomeEnvApiHeadersAppender(HEADER_PROD);
    private static final HomeEnvApiHeadersAppender INSTANCE_BETA = new HomeEnvApiHeadersAppender(HEADER_BETA);
    private static final HomeEnvApiHeadersAppender INSTANCE_RC = new HomeEnvApiHeadersAppender(HEADER_RC);

    private final String xVersionValue;

    /**
     * Private, so the three static instances are the only ones.
     */
    private HomeEnvApiHeadersAppender(String version) {
        xVersionValue = version;
    }

    /**
     * Returns the production instance; getBeta and getRC return the other two.
     */
    public static HomeEnvApiHeadersAppender get() {
        return INSTANCE_PROD;
    }

    public static HomeEnvApiHeadersAppender getBeta() {
        return INSTANCE_BETA;
    }

    public static HomeEnvApiHeadersAppender getRC() {
        return INSTANCE_RC;
    }

    @Override
    protected String getXVersionValue() {
        return xVersionValue;
    }
}
