/*
 * Lists the app's named HTTP caches, each with a priority and optional minimum and maximum sizes,
 * behind the Cache interface. getCaches hands all of them to code that works with plain Cache
 * values.
 */
package com.ixnerex.cache;

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.java.http.cache.Cache;

import java.util.List;

public enum DespegarCache implements Cache {

    /**
     * Arguments are name, priority, minimum size and maximum size. RESERVATIONS and VEGAS pass
     * null for both sizes.
     */
    DEFAULT("default", 2, 2F, 5F),
    AUTOCOMPLETE("autocomplete", 3, 2F, 5F),
    RESERVATIONS("reservations", 1, null, null),
    VEGAS("vegas", 1, null, null);

    private String name;
    private Integer priority;
    private Float minimumSize;
    private Float maximumSize;

    private DespegarCache(String name, Integer priority, Float minimumSize, Float maximumSize) {
        this.name = name;
        this.priority = priority;
        this.minimumSize = minimumSize;
        this.maximumSize = maximumSize;
    }

    /**
     * Priority is exposed here but is not part of the overridden Cache methods in this enum.
     */
    public Integer getPriority() {
        return priority;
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

    /**
     * The older caches keep their responses across app updates.
     */
    @Override
    public boolean shouldExpireForAppUpdate() {
        return false;
    }

    /**
     * Builds a new list holding every constant in declaration order. It is typed as List<Cache> so
     * it can be passed where that type is expected.
     */
    public static List<Cache> getCaches() {
        List<Cache> caches = Lists.newArrayList();
        for (Cache cache : values()) {
            caches.add(cache);
        }
        return caches;
    }
}
