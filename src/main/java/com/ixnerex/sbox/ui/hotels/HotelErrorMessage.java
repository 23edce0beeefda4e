/*
 * Bit flags for hotel search-box validation errors, kept as int constants on a source-only
 * annotation so several errors can be OR-ed into one int and tested by mask.
 */
package com.ixnerex.sbox.ui.hotels;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface HotelErrorMessage {

    int OK = 0;

    int ERROR_MASK_DEST = 1 << 0;
    /**
     * Because OK is 0, each *_EMPTY value equals its mask bit, here 1.
     */
    int ERROR_DEST_EMPTY = ERROR_MASK_DEST | OK;

    int ERROR_MASK_CHECKIN = 1 << 1;
    int ERROR_CHECKIN_EMPTY = ERROR_MASK_CHECKIN | OK;

    int ERROR_MASK_CHECKOUT = 1 << 2;
    int ERROR_CHECKOUT_EMPTY = ERROR_MASK_CHECKOUT | OK;

    /**
     * ERROR_DATES_EMPTY and ERROR_MASK_DATE_EMPTY_ANY hold the same value, 2 | 4 = 6.
     */
    int ERROR_DATES_EMPTY = ERROR_CHECKIN_EMPTY | ERROR_CHECKOUT_EMPTY;

    int ERROR_MASK_DATE_EMPTY_ANY = ERROR_CHECKIN_EMPTY | ERROR_CHECKOUT_EMPTY;

    int ERROR_CHECKIN_CHECKOUT_DATE_EQUALS = 1 << 3;

    int ERROR_CHECKOUT_DATE_LIMIT_REACHED = 1 << 4;

    int ERROR_MASK_DATE_ANY = ERROR_MASK_CHECKIN | ERROR_MASK_CHECKOUT | ERROR_CHECKIN_CHECKOUT_DATE_EQUALS | ERROR_CHECKOUT_DATE_LIMIT_REACHED;
}
