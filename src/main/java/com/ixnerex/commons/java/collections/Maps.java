package com.ixnerex.commons.java.collections;

import java.util.Map;

/**
 * Map helpers, from the jdroid-java library.
 */
public class Maps extends com.jdroid.java.collections.Maps {

    public static Boolean isNullOrEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
