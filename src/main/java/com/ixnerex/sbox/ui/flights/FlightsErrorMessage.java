/*
 * Defines bit flags for flight search validation errors, which are combined into one int bitmask,
 * and masks that group related flags so one AND can test or clear them. Source retention keeps the
 * annotation out of the compiled classes; only the constants are used.
 */
package com.ixnerex.sbox.ui.flights;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FlightsErrorMessage {

    /**
     * No bits set.
     */
    int OK = 0;

    //Flag positions
    int ERROR_ORIG_EMPTY = 1 << 0;
    int ERROR_DEST_EMPTY = 1 << 1;
    int ERROR_ORIG_DEST_EQUAL = 1 << 2;
    int ERROR_DEPARTURE_EMPTY = 1 << 3;
    int ERROR_RETURN_EMPTY = 1 << 4;
    int ERROR_PACKAGE_DEPARTURE_DATE_MIN_ANTICIPATION = 1 << 6;
    int ERROR_PACKAGE_DEPARTURE_RETURN_DATE_EQUALS = 1 << 7;
    int ERROR_PACKAGE_RETURN_DATE_LIMIT_REACHED = 1 << 8;
    int ERROR_PACKAGE_MORE_BABIES_THAN_ADULT_COUNT = 1 << 9;
    /**
     * Bit 5 is declared out of order. Bits 0 to 9 are each used once, so the flags never overlap.
     */
    int ERROR_DATE_NONCONSECUTIVE = 1 << 5;

    //Range masks, for fast checking
    int ERROR_MASK_ORIGIN = ERROR_ORIG_EMPTY;
    int ERROR_MASK_DEST = ERROR_ORIG_DEST_EQUAL | ERROR_DEST_EMPTY;
    /**
     * Covers every empty-date flag plus the non-consecutive date flag.
     */
    int ERROR_MASK_DATE_EMPTY_ANY = ERROR_DEPARTURE_EMPTY | ERROR_DATE_NONCONSECUTIVE | ERROR_RETURN_EMPTY;
    int ERROR_MASK_DISTRIBUTION = ERROR_PACKAGE_MORE_BABIES_THAN_ADULT_COUNT;
    int ERROR_MASK_PACKAGE_DATE_ANY = ERROR_PACKAGE_RETURN_DATE_LIMIT_REACHED | ERROR_PACKAGE_DEPARTURE_DATE_MIN_ANTICIPATION | ERROR_PACKAGE_DEPARTURE_RETURN_DATE_EQUALS;
    int ERROR_DATES_EMPTY = ERROR_DEPARTURE_EMPTY | ERROR_RETURN_EMPTY;
    /**
     * Includes the non-consecutive date flag, so clearing departure errors also clears that flag.
     */
    int ERROR_MASK_DEPARTURE = ERROR_DATE_NONCONSECUTIVE | ERROR_DEPARTURE_EMPTY;
    int ERROR_MASK_RETURN = ERROR_RETURN_EMPTY;
}
