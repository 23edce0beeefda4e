/*
 * Header appender for the RC server that reuses the mobile RC headers but returns "v3" from
 * getXVersionValue; the RC constant obtains it through get().
 */
package com.ixnerex.travelkit.api.cross;

import com.ixnerex.core.service.mobile.MobileRCApiHeadersAppender;

public class MobileCrossRCApiHeaderAppender extends MobileRCApiHeadersAppender {

    private static final MobileCrossRCApiHeaderAppender INSTANCE = new MobileCrossRCApiHeaderAppender();

    public static MobileCrossRCApiHeaderAppender get() {
        return INSTANCE;
    }

    @Override
    protected String getXVersionValue() {
        return "v3";
    }

}
