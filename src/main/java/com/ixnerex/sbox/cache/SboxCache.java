/*
 * Lists the module's HTTP cache definitions for the Cache interface. Each constant pairs a cache
 * name with a minimum size, a maximum size and a flag that says whether entries expire when the
 * app is updated.
 */
package com.ixnerex.sbox.cache;

import android.support.annotation.NonNull;

import com.ixnerex.commons.java.http.cache.Cache;

public enum SboxCache implements Cache {

    /**
     * Caché con informacion de la respuesta del servicio
     * de autocompletado.
     */
    AUTOCOMPLETE("sbox_autocomplete", 1F, 3F, false);

    /**
     * All four fields are set only by the constructor and are never reassigned, so each constant's
     * settings stay fixed.
     */
    private Float minimumSize;
    private Float maximumSize;
    private boolean expireForAppUpdate;
    private String name;

    SboxCache(String name, Float minimumSize, Float maximumSize, boolean expireForAppUpdate) {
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

    @NonNull
    @Override
    public String getName() {
        return name;
    }
    
    /**
     * For AUTOCOMPLETE this is false, so its entries are not expired by an app update.
     */
    @Override
    public boolean shouldExpireForAppUpdate() {
        return expireForAppUpdate;
    }
}
