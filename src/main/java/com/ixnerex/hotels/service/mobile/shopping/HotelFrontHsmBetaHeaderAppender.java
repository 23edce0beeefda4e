/*
 * Builds a combined X-Version-Override value by appending a separator and the hsm segment to the
 * value it is given. The shared beta instance starts from the HotelEnvApiHeadersAppender beta
 * value, and the parent sends the result before each request.
 */
package com.ixnerex.hotels.service.mobile.shopping;

import com.ixnerex.hotels.service.api.HotelApiHeadersAppender;
import com.ixnerex.hotels.service.api.HotelEnvApiHeadersAppender;

public class HotelFrontHsmBetaHeaderAppender extends HotelApiHeadersAppender {

    private static final String HSM_BETA = "hsm=beta";
    private static final HotelFrontHsmBetaHeaderAppender INSTANCE_BETA = new HotelFrontHsmBetaHeaderAppender(HotelEnvApiHeadersAppender.HEADER_BETA);

    public static HotelFrontHsmBetaHeaderAppender getBeta() {
        return INSTANCE_BETA;
    }
    private final String xVersionOverrideValue;

    public HotelFrontHsmBetaHeaderAppender(final String xVersionValue) {
        // For an input of "a=x" the stored value is "a=x|hsm=beta"; a null input throws
        // NullPointerException here.
        xVersionOverrideValue = xVersionValue.concat("|").concat(HSM_BETA);
    }


    @Override
    protected String getxVersionOverrideValue() {
        return xVersionOverrideValue;
    }

}
