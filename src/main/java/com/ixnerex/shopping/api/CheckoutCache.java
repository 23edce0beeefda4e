/*
 * Cache settings for checkout HTTP calls, with one DEFAULT entry named chkDefault. Each constant
 * supplies a name, minimum and maximum sizes, and whether entries expire on an app update. The
 * getters expose these values through the Cache interface.
 */
package com.ixnerex.shopping.api;

import com.ixnerex.commons.java.http.cache.Cache;

public enum CheckoutCache implements Cache {
    
    /**
     * Minimum 2 and maximum 5, in the unit the Cache consumer applies; true makes entries expire
     * when the app is updated.
     */
    DEFAULT("chkDefault", 2f, 5f, true);
    
    private String name;
    private Float minimumSize;
    private Float maximumSize;
    private boolean expireForAppUpdate;
    
    private CheckoutCache(String name, Float minimumSize, Float maximumSize, boolean expireForAppUpdate) {
        this.name = name;
        this.minimumSize = minimumSize;
        this.maximumSize = maximumSize;
        this.expireForAppUpdate = expireForAppUpdate;
    }

    @Override
    public Float getMinimumSize() {
        return minimumSize;
    }

    @Override
    public Float getMaximumSize() {
        return maximumSize;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean shouldExpireForAppUpdate() {
        return this.expireForAppUpdate;
    }

}
