/*
 * Declares the single cache configuration used by the travel kit, DEFAULT, with its name, minimum
 * and maximum size, and whether it expires when the app is updated.
 */
package com.ixnerex.travelkit.cache;

import com.ixnerex.commons.java.http.cache.Cache;

public enum TravelKitCache implements Cache {

    /**
     * Named kitDefault, with sizes 1 and 3, and kept across app updates.
     */
    DEFAULT("kitDefault", 1f, 3f, false);

    private String name;

    private Float minimumSize;

    private Float maximumSize;

    private boolean expireForAppUpdate;

    private TravelKitCache(String name, Float minimumSize, Float maximumSize, boolean expireForAppUpdate) {
        this.name = name;
        this.minimumSize = minimumSize;
        this.maximumSize = maximumSize;
        this.expireForAppUpdate = expireForAppUpdate;
    }

    public Float getMinimumSize() {
        return minimumSize;
    }

    public Float getMaximumSize() {
        return maximumSize;
    }

    public String getName() {
        return name;
    }

    public boolean shouldExpireForAppUpdate() {
        return expireForAppUpdate;
    }
}
