/*
 * Reuses the cross-selling production header appender unchanged, except that the X-Version value
 * becomes "v3-beta", via one shared instance.
 */
package com.ixnerex.cars.api;

public class MobileCarCSBetaApiHeadersAppender extends MobileCarCSProdApiHeadersAppender{
    
    private static final MobileCarCSBetaApiHeadersAppender INSTANCE = new MobileCarCSBetaApiHeadersAppender();
    
    public static MobileCarCSBetaApiHeadersAppender get() {
        return INSTANCE;
    }

    @Override
    protected String getXVersionValue() {
        return "v3-beta";
    }

}
