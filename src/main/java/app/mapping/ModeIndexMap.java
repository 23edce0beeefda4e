/*
 * Builds a lookup from enum ordinals to switch case numbers, sized by that enum's value count.
 */
package app.mapping;

import enums.EnumUtils;

/**
 * Maps enum ordinals to switch indices.
 */
public abstract class ModeIndexMap {
    public static final int[] modeIndices;

    static {
        int[] c = new int[EnumUtils.values(5).length];
        try {
            // Ordinal 2 maps to case 1, ordinal 1 to 2, ordinal 0 to 3 and ordinal 3 to 4; any
            // other ordinal keeps 0.
            c[2] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            c[1] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            c[0] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            c[3] = 4;
        } catch (NoSuchFieldError e4) {
        }
        modeIndices = c;
    }
}
