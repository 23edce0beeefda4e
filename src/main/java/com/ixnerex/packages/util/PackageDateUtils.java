/*
 * Date formatting and parsing helpers for package screens, built on the inherited CoreDateUtils
 * format, parse and month and year getters plus the commons DateUtils formatter. Most calls pass a
 * fixed pattern with true as the third argument.
 */
package com.ixnerex.packages.util;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.util.CoreDateUtils;

import java.util.Date;

public class PackageDateUtils extends CoreDateUtils {
    
    public static final String PACKAGE_DATE_FORMAT = "yyyy-MM";
    public static final String PACKAGE_ITEM_FORMAT = "yyyy-MM-dd";
    public static final String EEE_D_MMM = "EE d MMM";
    
    public static String formatPackagesDate(final Date date) {
        return DateUtils.format(date, PACKAGE_DATE_FORMAT);
    }
    
    /**
     * Formats with "EE d MMM", capitalizes the words, then turns every period into a space, so any
     * abbreviation period in the text becomes a space.
     */
    public static String formatPackagesLandingDate(final Date date) {
        String out = StringUtils.capitalizeWords(DateUtils.format(date,EEE_D_MMM))
                .replace(".", " ");
        return out;
    }
    
    /**
     * Reads "yyyy-MM-dd" text. parseCartBookingFlightDate uses the same pattern and flag, so both
     * give the same result for the same input.
     */
    public static Date parsePackageItemDate(String date) {
        return parse(date, PACKAGE_ITEM_FORMAT, true);
    }
    public static String formatPackageItemDate(final Date date) {
        return format(date, PACKAGE_ITEM_FORMAT, true);
    }
    
    public static String formatPackagesShortDate(final Date date) {
        return format(date, "d MMM", true);
    }
    
    /**
     * True only when both month and year match. The day and time are ignored, and the same month
     * in different years gives false.
     */
    public static boolean isSameMonthAndYear(Date date1, Date date2) {
        return getMonth(date1) == getMonth(date2) && getYear(date1) == getYear(date2);
    }
    
    public static String formatFormLabelUTC(final Date date) {
        return format(date, "EEE dd MMM yyyy", true);
        
    }
    
    public static String getTimeformatUTC(Date date) {
        return format(date, "HH:mm", true);
    }
    
    public static Date parseCartBookingFlightDate(String date) {
        return parse(date, PACKAGE_ITEM_FORMAT, true);
    }
}
