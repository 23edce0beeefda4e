/*
 * Adds date helpers on top of DateUtils: fixed-pattern formatting of dates, times and durations,
 * calendar field edits, whole-year differences and a near-future check. The Calendar-based methods
 * use the default time zone and locale from Calendar.getInstance.
 */
package com.ixnerex.core.util;

import com.ixnerex.commons.java.date.DateUtils;

import java.util.Calendar;
import java.util.Date;

@Deprecated
public class CoreDateUtils extends DateUtils {

    private static final String ITEM_DATE_FORMAT = "EEE dd MMM yyyy";
    private static final String SHORT_DATE_FORMAT = "dd MMM";
    private static final String HOURS_FORMAT = "HH:mm";
    private static final String HOURS_MINUTES = "%02d:%02d";
	/**
	 * Hours take at least one digit and minutes exactly two, so 5 hours 7 minutes reads 5hs 07m.
	 */
	private static final String HOURS_MINUTES_WITH_UNITS = "%01dhs %02dm";

	public static String formatFormLabel(Date date) {
        return DateUtils.format(date, ITEM_DATE_FORMAT);
    }

	public static String formatShortFormLabel(Date date) {
        return DateUtils.format(date, SHORT_DATE_FORMAT);
    }

    public static String getTimeFormat(Date date) {
        return DateUtils.format(date, HOURS_FORMAT);
    }

    public static String formatTime(int hour, int minute) {
        return String.format(HOURS_MINUTES, hour, minute);
    }

    public static Date changeToLocalTimezone(Date date) {
        // Round-trips the date through text in one millisecond pattern. Only the format call gets
        // the extra true flag, so any shift in the result comes from how the two calls treat that
        // text.
        return DateUtils.parse(DateUtils.format(date, "yyyy-MM-dd'T'HH:mm:ss.SSS", true), "yyyy-MM-dd'T'HH:mm:ss.SSS");
    }

    public static Date changeHourAndResetMinutesAndSeconds(Date date, int hour) {
        return changeHourMinutesAndSeconds(date, hour, 0, 0, true);
    }

    /**
     * The date part and milliseconds are kept. With is24 false the hour goes into the 12-hour
     * field, so the AM/PM half is kept. is24 is unboxed, so passing null throws.
     */
    public static Date changeHourMinutesAndSeconds(Date date, int hour, int minute, int second, Boolean is24) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(is24 ? Calendar.HOUR_OF_DAY : Calendar.HOUR, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        return calendar.getTime();
    }

    public static int getYearsToNow(Date originDate) {
        return differenceInYears(originDate, DateUtils.now());
    }
    
	/**
	 * Counts completed years. The year difference drops by one when the end's month comes before
	 * the origin's, or the month is the same and the day comes before. For example, the 15th of
	 * June to the 14th of June 24 years later gives 23.
	 */
	public static int differenceInYears(Date originDate, Date endDate) {
		Calendar originCalendar = Calendar.getInstance();
		originCalendar.setTime(originDate);
		Calendar endCalendar = Calendar.getInstance();
		endCalendar.setTime(endDate);
		int diff = endCalendar.get(Calendar.YEAR) - originCalendar.get(Calendar.YEAR);
		if (endCalendar.get(Calendar.MONTH) < originCalendar.get(Calendar.MONTH)) {
			diff--;
		} else if (endCalendar.get(Calendar.MONTH) == originCalendar.get(Calendar.MONTH)) {
			if (endCalendar.get(Calendar.DATE) < originCalendar.get(Calendar.DATE)) {
				diff--;
			}
		} 
		return diff;
	}

    public static boolean isSameYear(Date date1, Date date2) {
        return DateUtils.getYear(date1) == DateUtils.getYear(date2);
    }

    public static boolean isBeforeOrEqualsTomorrow(Date date) {
        Date twoDaysAfterToday = DateUtils.addDays(DateUtils.tomorrow(), 1);
        return DateUtils.isBeforeEquals(date, twoDaysAfterToday);
    }

	public static String formatTimeWithUnits(int mins) {
		// 135 minutes splits into 2 and 15, giving 2hs 15m.
		return formatTimeWithUnits(mins / 60, mins % 60);
	}
	
	public static String formatTimeWithUnits(String formattedTimeWithColon) {
		String formattedTime = null;
		if(formattedTimeWithColon != null) {
			String[] hourSplitted = formattedTimeWithColon.split(":");
			// Only text with exactly one colon is converted, so 1:30 gives 1hs 30m while 1:30:00
			// gives null. Non-numeric parts throw NumberFormatException.
			if(hourSplitted.length == 2) {
				int hours = Integer.valueOf(hourSplitted[0]);
				int mins = Integer.valueOf(hourSplitted[1]);
				formattedTime = formatTimeWithUnits(hours, mins);
			}
		}		
		return formattedTime;
	}
	
	public static String formatTimeWithUnits(int hours, int mins) {
		return String.format(HOURS_MINUTES_WITH_UNITS, hours, mins);
	}
}
