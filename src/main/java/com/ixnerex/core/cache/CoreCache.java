/*
 * Declares the disk caches this module defines, each with a name, optional minimum and maximum
 * sizes, and a flag that says whether it expires when the app is updated. Only CONFIGURATION
 * exists, with no size limits, and it expires on app update.
 */
package com.ixnerex.core.cache;

import com.ixnerex.android.annotations.Internal;
import com.ixnerex.commons.java.http.cache.Cache;

/**
 * 
 * Todos los Enum definen su nombre, tamaño minimo y tamaño maximo en espacio en disco
 *
 */
@Internal
public enum CoreCache implements Cache {

    // @formatter:off

    CONFIGURATION("configuration", null, null, true),

    /**
     * Ends the constant list, so new caches go above this semicolon.
     */
    ;

    // @formatter:on

    private String name;
    /**
     * Boxed so a cache can leave the bound unset, as CONFIGURATION does with null for both sizes.
     */
    private Float minimumSize;
    private Float maximumSize;
    private boolean expireForAppUpdate;

    private CoreCache(String name, Float minimumSize, Float maximumSize, boolean expireForAppUpdate) {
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
