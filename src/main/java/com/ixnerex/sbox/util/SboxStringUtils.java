/*
 * Uppercases the first character of a string and leaves the rest unchanged.
 */
package com.ixnerex.sbox.util;

import android.support.annotation.Nullable;

import com.ixnerex.commons.utils.StringUtils;

public class SboxStringUtils {

    private SboxStringUtils() {
    }

    @Nullable
    public static String capitalize(String value) {
        // Example: "paris" becomes "Paris". Input that isNotEmpty rejects gives null. toUpperCase
        // uses the default locale.
        return StringUtils.isNotEmpty(value) ? value.substring(0, 1).toUpperCase() + value.substring(1) : null;
    }
}
