/*
 * Holds a shared date pattern: day without padding, abbreviated month name, four-digit year.
 */
package com.ixnerex.travelkit.Util;

public class TravelKitDateFormmat {
    public static final String DMMMYYYY = "d MMM yyyy";
}
