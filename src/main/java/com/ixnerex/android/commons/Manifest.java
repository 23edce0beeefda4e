package com.ixnerex.android.commons;

/**
 * These permission names match com.ixnerex.android.core.Manifest; change both together.
 */
public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.ixnerex.permission.MAPS_RECEIVE";
        public static final String C2D_MESSAGE="com.gm.despegar.permission.C2D_MESSAGE";
    }
}
