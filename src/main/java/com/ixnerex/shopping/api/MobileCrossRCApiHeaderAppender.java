/*
 * Singleton RC header appender for the mobile cross API. It keeps the base class's behaviour but
 * supplies "v3" as the X-Version value.
 */
package com.ixnerex.shopping.api;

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
