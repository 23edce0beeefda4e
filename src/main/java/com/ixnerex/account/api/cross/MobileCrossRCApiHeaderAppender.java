/*
 * Singleton RC header appender for the cross API, used by AccountCrossMobileApiServer.RC; it
 * overrides only getXVersionValue to return v3.
 */
package com.ixnerex.account.api.cross;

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
