/*
 * Supplies cache settings through the Cache interface: each constant fixes a name, a minimum and a
 * maximum size and whether entries expire on an app update, and the getters return those values
 * unchanged.
 */
package com.ixnerex.checkout.cache;

import com.ixnerex.commons.java.http.cache.Cache;

public enum CheckoutCache implements Cache{

    /** Cache for checkout */
    DEFAULT("chkDefault", 2F, 5F, true);
    
    private String name;
    private Float minimumSize;
    private Float maximumSize;
    private boolean expireForAppUpdate;
    
    /**
     * The fields are assigned only here, so each constant keeps its declared settings; DEFAULT
     * gets 2 as its minimum and 5 as its maximum size.
     */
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
        return expireForAppUpdate;
    }
    
}
