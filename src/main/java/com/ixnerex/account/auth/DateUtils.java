/*
 * Converts dates to and from one fixed text pattern of day, short month name, two-digit year and
 * 24-hour time, using the default locale; parse returns null when the text does not match.
 */
package com.ixnerex.account.auth;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    public static String format(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yy HH:mm");
        return format.format(date);
    }

    public static Date parse(String dateString) {
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yy HH:mm");
        Date date = null;
        try {
            date = format.parse(dateString);

        } catch (ParseException e) {
            // do nothing
        }
        return date;
    }
}
