/*
 * Supplies a fixed X-Version-Override value to the parent appender by overriding its getter. One
 * instance built from the beta value is shared through getBeta(), and the public constructor can
 * create instances for other values.
 */
package com.ixnerex.hotels.service.api;

public class HotelEnvApiHeadersAppender extends HotelApiHeadersAppender {


    /**
     * Also reused by HotelFrontHsmBetaHeaderAppender as the start of its own combined value.
     */
    public static final String HEADER_BETA = "hf-api-detail=pirlo-beta|hf-api-search=pirlo-beta";
    private static final HotelEnvApiHeadersAppender INSTANCE_BETA = new HotelEnvApiHeadersAppender(HEADER_BETA);

    public static HotelEnvApiHeadersAppender getBeta() {
        return INSTANCE_BETA;
    }

    private final String xVersionOverrideValue;

    public HotelEnvApiHeadersAppender(String xVersionValue) {
        xVersionOverrideValue = xVersionValue;

    }

    @Override
    protected String getxVersionOverrideValue() {
        return xVersionOverrideValue;
    }
}
