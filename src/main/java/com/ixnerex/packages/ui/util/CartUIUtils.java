/*
 * Date parsing and formatting helpers for package and flight text, plus a pass-through to the
 * shared rating colour lookup. Incoming date strings are in year-month-day form with an optional
 * hour and minute. Output uses day-month patterns with Spanish "de" literals, and every call
 * passes true as DateUtils's third argument.
 */
package com.ixnerex.packages.ui.util;

import android.content.Context;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.packages.R;
import com.ixnerex.shopping.ui.ShoppingUIUtils;

import java.util.Date;

public final class CartUIUtils {

    private static final String PACKAGE_DATES_DATE_FORMAT = "dd MMM";

    private static final String FLIGHT_AVAILABILITY_DATE_FORMAT = "EEEE d 'de' MMM 'de' yyyy";

    private static final String PACKAGE_DATES_DATE_FORMAT_WITH_YEAR = "dd MMM 'de' yyyy";

    private static final String MAPI_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";

    private static final String MAPI_DATE_FORMAT = "yyyy-MM-dd";

    private static final String MAPI_TIME_FORMAT = "HH:mm";

    private CartUIUtils() {

    }

    public static int getRatingColorResId(float rating) {
        return ShoppingUIUtils.getRatingColorResId(rating);
    }

    /**
     * Both strings must be in yyyy-MM-dd form; the result is the pkgPackageDates string with the
     * formatted departure and return dates filled in.
     */
    public static String formatPackageDates(final String departureDate, final String returnDate, final Context context) {
        final Date departureDateObj = DateUtils.parse(departureDate, MAPI_DATE_FORMAT, true);
        final Date returnDateObj = DateUtils.parse(returnDate, MAPI_DATE_FORMAT, true);

        final boolean isSameYear = CoreDateUtils.isSameYear(departureDateObj, returnDateObj);

        final String departureDateFormatted;
        // The departure date drops its year only when both dates fall in the same year; for a trip
        // from one year into the next, both dates show their year.
        if (isSameYear) {
            departureDateFormatted = DateUtils.format(departureDateObj, PACKAGE_DATES_DATE_FORMAT, true);
        } else {
            departureDateFormatted = DateUtils.format(departureDateObj, PACKAGE_DATES_DATE_FORMAT_WITH_YEAR, true);
        }

        // The return date always includes its year, so the text always shows at least one year.
        final String returnDateFormatted = DateUtils.format(returnDateObj, PACKAGE_DATES_DATE_FORMAT_WITH_YEAR, true);

        return context.getString(R.string.pkgPackageDates, departureDateFormatted, returnDateFormatted);
    }

    public static Date parseFlightDateTime(String date, String time) {
        // A blank time falls back to parsing the date alone; otherwise the date and time are
        // joined with a space and parsed with the yyyy-MM-dd HH:mm pattern.
        return StringUtils.isBlank(time) ? DateUtils.parse(date, MAPI_DATE_FORMAT, true) : DateUtils.parse(date + " " + time, MAPI_DATE_TIME_FORMAT, true);
    }

    public static String formatFlightDate(Date date) {
        return DateUtils.format(date, FLIGHT_AVAILABILITY_DATE_FORMAT, true);
    }

}
