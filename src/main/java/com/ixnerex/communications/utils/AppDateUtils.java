package com.ixnerex.communications.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates of the notifications: stored as fixed-width ISO text in UTC (so they sort as text) and
 * shown as "14 Dec 2026 - 21:08".
 */
public class AppDateUtils {

    private static final String ISO_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    private static final String NOTIFICATIONS_DATE_FORMAT = "d MMM yyyy '-' H:mm";

    private AppDateUtils() {
    }

    private static SimpleDateFormat isoFormat() {
        SimpleDateFormat format = new SimpleDateFormat(ISO_DATE_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /**
     * Null for a null date.
     */
    public static String formatIsoDate(Date date) {
        return date != null ? isoFormat().format(date) : null;
    }

    /**
     * Null for a null, blank or malformed text.
     */
    public static Date parseIsoDate(String date) {
        if (date == null || date.trim().isEmpty()) {
            return null;
        }
        try {
            return isoFormat().parse(date.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public static String formatNotificationsDate(Date date) {
        return date != null ? new SimpleDateFormat(NOTIFICATIONS_DATE_FORMAT, Locale.getDefault()).format(date) : null;
    }
}
