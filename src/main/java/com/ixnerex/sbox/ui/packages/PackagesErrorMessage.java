/*
 * Defines the int flags that make up a package search validation result, and the masks that group
 * them by form field. Each single error is its own power of two, from 1 up to 1 << 13 (8192), so
 * several can be OR'd into one int, and OK is 0 with no bit set. SOURCE retention means the
 * annotation is dropped at compile time.
 */
package com.ixnerex.sbox.ui.packages;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PackagesErrorMessage {

    int OK = 0;

    int ERROR_ORIG_EMPTY = 1;
    int ERROR_DEST_EMPTY = 1 << 1;
    int ERROR_ORIG_DEST_EQUAL = 1 << 2;
    int ERROR_DEPARTURE_EMPTY = 1 << 3;
    int ERROR_RETURN_EMPTY = 1 << 4;
    int ERROR_DATE_NONCONSECUTIVE = 1 << 5;
    int ERROR_TRIP_TOO_SHORT = 1 << 6;
    int ERROR_TRIP_TOO_LONG = 1 << 7;
    /**
     * Both date bits together: 8 | 16 = 24.
     */
    int ERROR_DATES_EMPTY = ERROR_DEPARTURE_EMPTY | ERROR_RETURN_EMPTY;

    int ERROR_PARTIAL_START_EMPTY = 1 << 8;
    int ERROR_PARTIAL_END_EMPTY = 1 << 9;
    int ERROR_PARTIAL_DATES_EMPTY = ERROR_PARTIAL_START_EMPTY | ERROR_PARTIAL_END_EMPTY;

    int ERROR_PARTIAL_TOO_SHORT = 1 << 10;
    int ERROR_PARTIAL_TOO_LONG = 1 << 11;
    int ERROR_PARTIAL_OUT_OF_RANGE = 1 << 12;

    int ERROR_DIFFERENT_CITY_EMPTY = 1 << 13;

    int ERROR_MASK_ORIGIN = ERROR_ORIG_EMPTY;
    int ERROR_MASK_DEST = ERROR_DEST_EMPTY | ERROR_ORIG_DEST_EQUAL;
    int ERROR_MASK_DEPARTURE = ERROR_DEPARTURE_EMPTY | ERROR_DATE_NONCONSECUTIVE;
    int ERROR_MASK_RETURN = ERROR_RETURN_EMPTY;
    /**
     * Also takes in ERROR_DATE_NONCONSECUTIVE, giving 32 | 8 | 16 = 56.
     */
    int ERROR_MASK_DATE_EMPTY_ANY = ERROR_DATE_NONCONSECUTIVE | ERROR_DATES_EMPTY;
    int ERROR_MASK_TRIP_ANY = ERROR_TRIP_TOO_SHORT | ERROR_TRIP_TOO_LONG;

    int ERROR_MASK_DIFFERENT_CITY = ERROR_DIFFERENT_CITY_EMPTY;

    int ERROR_MASK_PARTIAL_DATE_EMPTY = ERROR_PARTIAL_DATES_EMPTY;
    int ERROR_MASK_PARTIAL_DATE_INVALID = ERROR_PARTIAL_TOO_SHORT | ERROR_PARTIAL_TOO_LONG | ERROR_PARTIAL_OUT_OF_RANGE;
    int ERROR_MASK_PARTIAL_STAY = ERROR_MASK_PARTIAL_DATE_EMPTY | ERROR_MASK_PARTIAL_DATE_INVALID;
    /**
     * Every advanced-option bit: 8192 | 7936 = 16128, covering bits 8 through 13.
     */
    int ERROR_MASK_ADVANCED_ANY = ERROR_MASK_DIFFERENT_CITY | ERROR_MASK_PARTIAL_STAY;
}
