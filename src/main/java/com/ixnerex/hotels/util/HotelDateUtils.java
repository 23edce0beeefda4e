/*
 * Extends the core date utilities with hotel-specific pattern strings.
 */
package com.ixnerex.hotels.util;

import com.ixnerex.core.util.CoreDateUtils;

public class HotelDateUtils extends CoreDateUtils {

    public static final String BOOKING_DETAILS_DATE_FORMAT = "dd MMM yyyy";

    /**
     * Used by HotelDomainUtils to parse check-in and check-out times such as 14:30.
     */
    public static final String CHECKOUT_CONDITIONS_TIME_FORMAT = "HH:mm";

}
