/*
 * Selects the fulfillment API environment by overriding the parent's getXVersionValue() with a
 * fixed version string. Three shared instances are built at class load, one per environment
 * string, and are returned by getAlpha(), getBeta() and getSandbox().
 */
package com.ixnerex.hotels.service.mobile.fulfillment;

import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;

/**
 * Appends the version header pointing to the v3 alpha, beta or sandbox environments.
 */

public class MobileHotelEnvFulfillmentApiHeadersAppender extends MobileApiHeadersAppender {

    private static final String HEADER_ALPHA = "v3-alpha";
    private static final String HEADER_BETA = "v3-beta";
    private static final String HEADER_SANBOX = "v3-sb";
    private static final MobileHotelEnvFulfillmentApiHeadersAppender INSTANCE_SANDBOX = new MobileHotelEnvFulfillmentApiHeadersAppender(HEADER_SANBOX);
    private static final MobileHotelEnvFulfillmentApiHeadersAppender INSTANCE_BETA = new MobileHotelEnvFulfillmentApiHeadersAppender(HEADER_BETA);
    private static final MobileHotelEnvFulfillmentApiHeadersAppender INSTANCE_ALPHA = new MobileHotelEnvFulfillmentApiHeadersAppender(HEADER_ALPHA);

    /**
     * Set once at construction and returned unchanged by the getter, including when it is null.
     */
    private final String xVersionValue;

    public static MobileHotelEnvFulfillmentApiHeadersAppender getBeta() {
        return INSTANCE_BETA;
    }

    public static MobileHotelEnvFulfillmentApiHeadersAppender getAlpha() {
        return INSTANCE_ALPHA;
    }

    public static MobileHotelEnvFulfillmentApiHeadersAppender getSandbox() {
        return INSTANCE_SANDBOX;
    }
    
    /**
     * Public, so callers can create an appender for a version string other than the three shared
     * ones.
     */
    public MobileHotelEnvFulfillmentApiHeadersAppender(final String xVersionValue) {
        this.xVersionValue = xVersionValue;
    }

    @Override
    protected String getXVersionValue() {
        return xVersionValue;
    }
}
