/*
 * Lists the account module's cache definitions, each giving a name, optional minimum and maximum
 * sizes and an app-update expiry flag through the Cache interface.
 */
package com.ixnerex.account.cache;

import com.ixnerex.commons.java.http.cache.Cache;

public enum AccountCache implements Cache {
    DEFAULT("accDefault", 1F, 3F, false),
    /**
     * RESERVATIONS passes null for both sizes, so its size getters return null, and neither
     * constant expires on an app update.
     */
    RESERVATIONS("reservations", null, null, false);

    private String name;
    private Float minimumSize;
    private Float maximumSize;
    private boolean expireForAppUpdate;

    private AccountCache(String name, Float minimumSize, Float maximumSize, boolean expireForAppUpdate) {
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
