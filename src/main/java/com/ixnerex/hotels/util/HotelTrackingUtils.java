/*
 * Formats discount tracking labels: the period as "extended" or "initial", and a percentage joined
 * to that period, so 15 with true gives "15-extended".
 */
package com.ixnerex.hotels.util;

public class HotelTrackingUtils {

    public static String formatDiscountPeriod(boolean extendedDiscount) {
        return extendedDiscount ? "extended" : "initial";
    }

    public static String formatDiscountPercentageWithPeriod(int percentage, boolean extendedDiscount) {
        return new StringBuilder().append(String.valueOf(percentage)).append("-").append(formatDiscountPeriod(extendedDiscount)).toString();
    }

}
