/*
 * Wraps the inherited format and parse helpers of the commons DateUtils with one fixed pattern for
 * each screen or API payload, so callers pass only a Date or a String and never a pattern. Most
 * methods forward straight to the base class, some with an extra true or false third argument
 * whose effect lives in the base class. The rest work on text alone: extractDatePart and
 * extractTimePart slice a combined date-time string, and formatTime and the two
 * formatTimeWithUnits overloads build zero-padded hour and minute text with String.format.
 */
package com.ixnerex.util;

import com.ixnerex.commons.utils.StringUtils;

import java.util.Date;

public class DateUtils extends com.ixnerex.commons.utils.DateUtils {

    /**
     * Several fields here hold the same "yyyy-MM-dd" text (ADX, BANNER, MAPI_FLIGHT_DATE,
     * PACKAGE_ITEM, ROAD_TRIP and API_DATE_FORMAT). Each is a separate constant, so editing one
     * changes only the methods that name it.
     */
    private static final String ADX_RETARGETING_DATE_FORMAT = "yyyy-MM-dd";
    public static final String ALERTS_DATE_FORMAT = "dd-MM-yyyy";
    private static final String API_CAR_SEARCH_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm";
    private static final String API_RESPONSE_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String BANNER_DATE_FORMAT = "yyyy-MM-dd";
    /**
     * %02d pads each number to at least two digits, so hours 7 and minutes 5 give "07:05". Values
     * of 100 or more print every digit.
     */
    private static final String HOURS_MINUTES_STRING_FORMAT = "%02d:%02d";
    /**
     * Uses the same padding as the pattern above with unit suffixes, so 7 and 5 give "07hs 05m".
     */
    private static final String HOURS_MINUTES_WITH_UNITS_STRING_FORMAT = "%02dhs %02dm";
    /**
     * The trailing Z is quoted, so in Java date patterns it is matched as a literal character and
     * not read as a zone offset. SOCIAL_DATE_FORMAT holds the same text.
     */
    private static final String MAPI_CREATION_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    private static final String MAPI_FLIGHT_DATE_FORMAT = "yyyy-MM-dd";
    private static final String MAPI_FLIGHT_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";
    private static final String MAPI_FLIGHT_TIME_FORMAT = "HH:mm";
    /**
     * The single H leaves the hour unpadded, and the quoted dash is printed literally between the
     * date and the time.
     */
    private static final String NOTIFICATIONS_DATE_FORMAT = "d MMM yyyy '-' H:mm";
    private static final String PACKAGE_DATE_FORMAT = "yyyy-MM";
    private static final String PACKAGE_ITEM_FORMAT = "yyyy-MM-dd";
    private static final String ROAD_TRIP_DATE_FORMAT = "yyyy-MM-dd";
    private static final String SOCIAL_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    private static final String UPA_CAR_SEARCH_DATE_FORMAT = "dd/MM/yyyy HH:mm:ss";
    /**
     * The quoted dot is a literal separator between the date and the time. parseCarUrlDate and
     * formatCarUrlDate both use it, so text produced by one is read back by the other.
     */
    private static final String URL_CAR_DATE_FORMAT = "yyyy-MM-dd'.'HH:mm";
    private static final String apiExipirationDateFormat = "yyyy-MM";
    /**
     * The concatenation yields "yyyy-MM-dd'T'HH:mm:ss", the same text as API_RESPONSE_DATE_FORMAT.
     * parseFlightLocation passes true with it, while parseApiResponseDate passes no flag.
     */
    private static final String apiFlightLocationDateFormat = "yyyy-MM-dd" + "'" + "T" + "'" + "HH:mm:ss";
    public static final String apiHotelLocationDateFormat = "dd/MM/yyyy HH:mm";
    private static final String dateFormat = "EEE dd MMM yyyy";
    private static final String dateFormatInfo = "dd/MM/yyyy";
    private static final String dayAndShortDateFormat = "EEE dd MMM";
    public static final String myDespegarShow = "EEEE dd MMMM yyyy";
    public static final String shortDateFormat = "dd MMM";
    private static final String timeFormat = "HH:mm";
    private static final String wishlistDateFormat = "d 'de' MMMM 'de' yyyy";

    /**
     * This field is public and not final, so any assignment changes what getApiFormat produces for
     * every caller.
     */
    public static String API_DATE_FORMAT = "yyyy-MM-dd";

    public static String formatFormLabel(final Date date) {
        return com.ixnerex.commons.utils.DateUtils.format(date, dateFormat);
    }

    public static String formatDayAndShortDate(final Date date) {
        return com.ixnerex.commons.utils.DateUtils.format(date, dayAndShortDateFormat);
    }

    public static String formatShortFormLabel(final Date date) {
        return com.ixnerex.commons.utils.DateUtils.format(date, shortDateFormat);
    }

    public static String formatShortFormLabelFlight(final Date date) {
        // Uses the same pattern as formatShortFormLabel and differs only by the true argument to
        // the base formatter, just as getTimeformatUTC differs from getTimeformat.
        return com.ixnerex.commons.utils.DateUtils.format(date, shortDateFormat, true);
    }

    public static String formatInfoLabel(final Date date) {
        return com.ixnerex.commons.utils.DateUtils.format(date, dateFormatInfo);
    }

    public static Date parseFromInfoLabel(final String date) {
        return com.ixnerex.commons.utils.DateUtils.parse(date, dateFormatInfo);
    }

    public static String getTimeformat(final Date date) {
        return com.ixnerex.commons.utils.DateUtils.format(date, timeFormat);
    }

    public static String getTimeformatUTC(final Date date) {
        return com.ixnerex.commons.utils.DateUtils.format(date, timeFormat, true);
    }

    public static String getApiFormat(final Date date) {
        return com.ixnerex.commons.utils.DateUtils.format(date, API_DATE_FORMAT);
    }

    public static String getExpirationDateFormat(final Date date) {
        return com.ixnerex.commons.utils.DateUtils.format(date, apiExipirationDateFormat);
    }

    public static String formateBannerDate(final Date date) {
        return com.ixnerex.commons.utils.DateUtils.format(date, BANNER_DATE_FORMAT);
    }

    public static String formatTime(final int hours, final int minutes) {
        return String.format(HOURS_MINUTES_STRING_FORMAT, hours, minutes);
    }

    public static Date parseFlightLocation(final String date) {
        return com.ixnerex.commons.utils.DateUtils.parse(date, apiFlightLocationDateFormat, true);
    }

    /**
     * A blank time selects the date-only pattern. Otherwise the two parts are joined with one
     * space to match "yyyy-MM-dd HH:mm", so a time of "14:30" is appended after the date. Both
     * branches pass true.
     */
    public static Date parseFlightDateTime(final String date, final String time) {
        return StringUtils.isBlank(time) ? com.ixnerex.commons.utils.DateUtils.parse(date, MAPI_FLIGHT_DATE_FORMAT, true)
                : com.ixnerex.commons.utils.DateUtils.parse(date + " " + time, MAPI_FLIGHT_DATE_TIME_FORMAT, true);
    }

    public static Date parseApiResponseDate(final String date) {
        return com.ixnerex.commons.utils.DateUtils.parse(date, API_RESPONSE_DATE_FORMAT);
    }


    /**
     * Returns the text before the first separator. The result is null when dateTime is null, when
     * the separator is absent (index -1), or when it is at index 0. For a value shaped
     * "yyyy-MM-ddTHH:mm" with separator "T", the index is 10 and the first ten characters are
     * returned.
     */
    public static String extractDatePart(final String dateTime, final String separator) {
        String date = null;
        if (dateTime != null) {
            final int index = dateTime.indexOf(separator);
            if (index > 0) {
                date = dateTime.substring(0, index);
            }
        }
        return date;
    }

    public static String extractTimePart(final String dateTime, final String separator) {
        String time = null;
        if (dateTime != null) {
            final int index = dateTime.indexOf(separator);
            // Takes exactly five characters, the length of "HH:mm", after the separator; the +1
            // skips a single-character separator. With index 10 in a 16-character value, 10 + 5 +
            // 1 = 16 <= 16, so substring(11, 16) gives the time. Trailing seconds are dropped, and
            // a value too short to hold five characters yields null.
            if (index > 0 && index + MAPI_FLIGHT_TIME_FORMAT.length() + 1 <= dateTime.length()) {
                time = dateTime.substring(index + 1, index + MAPI_FLIGHT_TIME_FORMAT.length() + 1);
            }
        }
        return time;
    }

    public static Date parseCarUrlDate(final String date) {
        return com.ixnerex.commons.utils.DateUtils.parse(date, URL_CAR_DATE_FORMAT);
    }

    public static String formatCarUrlDate(final Date date) {
        return com.ixnerex.commons.utils.DateUtils.format(date, URL_CAR_DATE_FORMAT);
    }


    public static Date parseHotelLocation(final String date) {
        return com.ixnerex.commons.utils.DateUtils.parse(date, apiHotelLocationDateFormat);
    }

    public static Date parseBannerDate(final String date) {
        return com.ixnerex.commons.utils.DateUtils.parse(date, BANNER_DATE_FORMAT);
    }

    public static String formatCarUpaSearchDate(final Date date) {
        return com.ixnerex.commons.utils.DateUtils.format(date, UPA_CAR_SEARCH_DATE_FORMAT);
    }

    public static String formatCarSearchDate(final Date date) {
        return com.ixnerex.commons.utils.DateUtils.format(date, API_CAR_SEARCH_DATE_FORMAT);
    }

    public static String formatPackagesDate(final Date date) {
        return com.ixnerex.commons.utils.DateUtils.format(date, PACKAGE_DATE_FORMAT);
    }

    public static Date parsePackageItemDate(final String date) {
        // The unqualified parse resolves to the inherited base-class method, the same one the
        // qualified calls reach.
        return parse(date, PACKAGE_ITEM_FORMAT, true);
    }

    public static String formatPackageItemDate(final Date date) {
        return com.ixnerex.commons.utils.DateUtils.format(date, PACKAGE_ITEM_FORMAT, true);
    }

    public static String formatPackagesShortDate(final Date date) {
        // This pattern is written inline rather than as a constant. Its single d prints the day
        // without padding.
        return com.ixnerex.commons.utils.DateUtils.format(date, "d MMM", true);
    }

    public static String formatMyDespegarShow(final Date date) {
        // DateUtils here is this subclass, so the field read is the public myDespegarShow constant
        // declared above.
        return com.ixnerex.commons.utils.DateUtils.format(date, DateUtils.myDespegarShow, true);
    }

    public static String formatMapiCreationDate(final Date date) {
        return com.ixnerex.commons.utils.DateUtils.format(date, MAPI_CREATION_DATE_FORMAT);
    }

    public static Date parseMapiCreationDate(final String date) {
        // Uses the same pattern text as parsePackagesBookingDate; the two differ only in passing
        // true instead of false.
        return parse(date, MAPI_CREATION_DATE_FORMAT, true);
    }

    public static Date parsePackagesBookingDate(final String date) {
        return parse(date, SOCIAL_DATE_FORMAT, false);
    }

    public static String formatWishlistDate(final Date date) {
        return com.ixnerex.commons.utils.DateUtils.format(date, wishlistDateFormat);
    }

    public static String formatApiResponseDate(final Date date) {
        return com.ixnerex.commons.utils.DateUtils.format(date, API_RESPONSE_DATE_FORMAT);
    }

    public static Date parseRoadTripDate(final String date) {
        return parse(date, ROAD_TRIP_DATE_FORMAT);
    }

    public static String formatRoadTripDate(final Date date) {
        return com.ixnerex.commons.utils.DateUtils.format(date, ROAD_TRIP_DATE_FORMAT);
    }

    public static String formatNotificationsDate(final Date date) {
        return com.ixnerex.commons.utils.DateUtils.format(date, NOTIFICATIONS_DATE_FORMAT);
    }

    public static String formatTimeWithUnits(final int hours, final int minutes) {
        return String.format(HOURS_MINUTES_WITH_UNITS_STRING_FORMAT, hours, minutes);
    }

    /**
     * parseBirth and formatBirth reuse the social pattern and pass no flag to the base class.
     */
    public static Date parseBirth(String date) {
        return com.ixnerex.commons.utils.DateUtils.parse(date, SOCIAL_DATE_FORMAT);
    }

    public static String formatBirth(Date date) {
        return com.ixnerex.commons.utils.DateUtils.format(date, SOCIAL_DATE_FORMAT);
    }

	/**
	 * Only input with exactly two colon-separated parts is converted; "7:05" gives "07hs 05m".
	 * String.split drops trailing empty parts, so "7:" yields one part and returns null, and
	 * "14:30:00" yields three parts and also returns null. A non-numeric part makes
	 * Integer.valueOf throw NumberFormatException.
	 */
	public static String formatTimeWithUnits(final String formattedTimeWithColon) {
        String result = null;
        if (formattedTimeWithColon != null) {
        	final String[] split = formattedTimeWithColon.split(":");
            if (split.length == 2) {
            	final int h = Integer.valueOf(split[0]);
            	final int m = Integer.valueOf(split[1]);
            	result = formatTimeWithUnits(h, m);
        	}
        }
        return result;
    }

	public static String formatAdxRetargetingDate(final Date date) {
		return com.ixnerex.commons.utils.DateUtils.format(date, ADX_RETARGETING_DATE_FORMAT);
	}
    
    // Formats the date as UTC and parses it back in the local timezone.
    public static Date changeToLocalTimezone(final Date utcDate) {
        // Format and parse use the same pattern, milliseconds included, so the text always parses
        // back and the sub-second part is kept through the round trip.
        return parse(format(utcDate, "yyyy-MM-dd'T'HH:mm:ss.SSS", true), "yyyy-MM-dd'T'HH:mm:ss.SSS");
    }
}
