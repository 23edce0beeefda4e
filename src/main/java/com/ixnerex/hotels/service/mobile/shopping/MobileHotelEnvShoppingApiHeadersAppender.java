/*
 * Deprecated environment selector for the shopping API that overrides getXVersionValue() with a
 * fixed string. Two shared instances are built at class load and returned by getAlpha() and
 * getBeta().
 */
package com.ixnerex.hotels.service.mobile.shopping;

import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;

/**
 * Appends the version header pointing to the v3 alpha or sandbox environments.
 */

@Deprecated
public class MobileHotelEnvShoppingApiHeadersAppender extends MobileApiHeadersAppender {

    private static final String HEADER_ALPHA = "v3-alpha";
    /**
     * getBeta() therefore returns the instance built from "v3-sb", the same string the fulfillment
     * appender uses for its sandbox instance.
     */
    private static final String HEADER_BETA = "v3-sb";
    private static final MobileHotelEnvShoppingApiHeadersAppender INSTANCE_BETA = new MobileHotelEnvShoppingApiHeadersAppender(HEADER_BETA);
    private static final MobileHotelEnvShoppingApiHeadersAppender INSTANCE_ALPHA = new MobileHotelEnvShoppingApiHeadersAppender(HEADER_ALPHA);

    private final String xVersionValue;

    public static MobileHotelEnvShoppingApiHeadersAppender getBeta() {
        return INSTANCE_BETA;
    }

    public static MobileHotelEnvShoppingApiHeadersAppender getAlpha() {
        return INSTANCE_ALPHA;
    }


    /**
     * Public, so callers can supply other version strings instead of using the shared instances.
     */
    public MobileHotelEnvShoppingApiHeadersAppender(final String xVersionValue) {
        this.xVersionValue = xVersionValue;
    }

    @Override
    protected String getXVersionValue() {
        return xVersionValue;
    }
}
