/*
 * Date helpers for cars: formats and parses the fixed patterns used by car URLs and the car search
 * API, and does day arithmetic.
 */
package com.ixnerex.cars.util;

import android.content.Context;

import com.ixnerex.cars.R;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.core.util.CoreDateUtils;

import java.util.Date;

public class CarDateUtils extends CoreDateUtils {

	private static final String API_CAR_SEARCH_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm";

	public static final String DMMMYYYY_HHMM = "d MMM yyyy - HH:mm";

	private static final String URL_CAR_DATE_FORMAT = "yyyy-MM-dd'.'HH:mm";

	public static Date parseCarUrlDate(String stringDate) {
		return DateUtils.parse(stringDate, URL_CAR_DATE_FORMAT);
	}

	public static String formatCarUrlDate(Date date) {
		return DateUtils.format(date, URL_CAR_DATE_FORMAT);
	}

	public static String formatCarSearchDate(Date date) {
		return DateUtils.format(date, API_CAR_SEARCH_DATE_FORMAT);
	}

	public static String formatCarUrlDetail(Date date, Context context) {
		return DateUtils.format(date, context.getResources().getString(R.string.carPatternDateDetail));
	}

	public static Integer differenceInDaysRoundedUp(Date date1, Date date2) {

		Long calc =  date2.getTime() - date1.getTime();
		// The millisecond gap is divided by a day's milliseconds and rounded up, so a partial day
		// counts in full: 25 hours gives 1.04, which becomes 2. Negative gaps round toward zero:
		// minus 25 hours gives minus 1.
		return Long.valueOf((long) Math.ceil(calc / 86400000.0)).intValue();

	}

	public static boolean isSameDay(Date startDate, Date dropoffDate) {
		// Compares day, month and year separately, so the time of day is ignored.
		return getDayOfMonth(dropoffDate) - getDayOfMonth(startDate) == 0 && getMonth(dropoffDate) - getMonth(startDate) == 0  && getYear(dropoffDate) - getYear(startDate) == 0;

	}

	public static Date changeHourAndResetMinutesAndSeconds(Date date, String[] time) {
		// Expects at least two numeric strings, hour then minutes, and sets seconds to 0. A
		// shorter array or a non-numeric part throws.
		return changeHourMinutesAndSeconds(date, Integer.parseInt(time[0]), Integer.parseInt(time[1]), 0, true);
	}
}
