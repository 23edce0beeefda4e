/*
 * Behaves like MobileRCApiHeadersAppender but also sends "X-Version: v3" on requests that do not
 * already set that header.
 */
package com.ixnerex.core.service.mobile;

@Deprecated
public class MobileCrossRCApiHeaderAppender extends MobileRCApiHeadersAppender{
    
    private static final MobileCrossRCApiHeaderAppender INSTANCE = new MobileCrossRCApiHeaderAppender();
    
    public static MobileCrossRCApiHeaderAppender get() {
        return INSTANCE;
    }
    
    @Override
    protected String getXVersionValue() {
        return "v3";
    }
    
}
