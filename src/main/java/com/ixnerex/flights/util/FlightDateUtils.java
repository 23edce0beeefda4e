/*
 * Fixed-pattern helpers that format and parse flight dates through DateUtils, plus one bound check
 * built on the inherited tomorrow and addDays. Most methods pass a third true argument to
 * DateUtils. formatDayAndShortDate, formatDateToCalendarOfferStrDate and formatApiResponseDate
 * omit it, so keep that in mind when pairing them with a parser that uses the same pattern.
 */
package com.ixnerex.flights.util;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.util.CoreDateUtils;

import java.util.Date;

public class FlightDateUtils extends CoreDateUtils {

    /**
     * BUSQUETS_FORMAT, API_FLIGHT_LOCATION_DATE_FORMAT and API_RESPONSE share the same pattern,
     * with a literal T between date and time and no zone.
     */
    private static final String BUSQUETS_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String MAPI_FLIGHT_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";
    private static final String API_FLIGHT_LOCATION_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String DAY_AND_SHORT_DATE_FORMAT = "EEE dd MMM";
    private static final String API_RESPONSE = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * The quoted 'de' is literal text. The only difference from the full format is MMM (short
     * month) against MMMM (full month name); EEEE gives the full weekday in both.
     */
    private static final String FLIGHT_AVAILABILITY_DATE_FORMAT = "EEEE d 'de' MMM 'de' yyyy";
    private static final String FLIGHT_AVAILABILITY_FULL_DATE_FORMAT = "EEEE d 'de' MMMM 'de' yyyy";

	public static String formatFormLabelUTC(Date date) {
        return DateUtils.format(date, "EEE dd MMM yyyy", true);
    }

    public static String formatDayAndShortDate(Date date) {
        return DateUtils.format(date, DAY_AND_SHORT_DATE_FORMAT);
    }

    public static String formatShortFormLabelFlight(Date date) {
        return DateUtils.format(date, "dd MMM", true);
    }

    public static String getTimeformatUTC(Date date) {
        return DateUtils.format(date, "HH:mm", true);
    }

    public static Date parseFlightLocation(String date) {
        return DateUtils.parse(date, API_FLIGHT_LOCATION_DATE_FORMAT, true);
    }

    /**
     * With a blank hour, only the date is parsed with yyyy-MM-dd. Otherwise the date and hour are
     * joined by one space to match yyyy-MM-dd HH:mm, so the hour must be in HH:mm form.
     */
    public static Date parseFlightDateTime(String date, String hour) {
        if (StringUtils.isBlank(hour)) {
            return DateUtils.parse(date, "yyyy-MM-dd", true);
        } else {
            return DateUtils.parse(date + " " + hour, MAPI_FLIGHT_DATE_TIME_FORMAT, true);
        }
    }

    public static String formatDateToCalendarOfferStrDate(Date date) {
        return DateUtils.format(date, "yyyy-MM-dd");
    }

    public static String formatFlightAvailabilityDate(Date date) {
        return DateUtils.format(date, FLIGHT_AVAILABILITY_DATE_FORMAT, true);
    }

    public static String formatFlightAvailabilityFullDate(Date date) {
        return DateUtils.format(date, FLIGHT_AVAILABILITY_FULL_DATE_FORMAT, true);
    }

    public static String formatApiResponseDate(Date date) {
        return DateUtils.format(date, API_RESPONSE);
    }

    /**
     * The limit is one day after whatever tomorrow() returns, and equality still passes, so a date
     * on that later day counts as true.
     */
    public static boolean isBeforeOrEqualsTomorrow (Date minDepartureDate) {
        return isBeforeEquals(minDepartureDate, addDays(tomorrow(), 1));
    }

    public static Date parseBusquetsDate(String date) {
        return DateUtils.parse(date, BUSQUETS_FORMAT, true);
    }

    public static String formatBusquetsTime(Date date) {
        return DateUtils.format(date, "HH:mm", true);
    }
}
