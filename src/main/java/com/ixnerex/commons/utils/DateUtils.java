package com.ixnerex.commons.utils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers of the older commons package: those of com.ixnerex.commons.java.date.DateUtils plus
 * the few that the legacy screens call on this name.
 */
public abstract class DateUtils extends com.ixnerex.commons.java.date.DateUtils {

    public static Date changeHourAndResetMinutesAndSeconds(Date date, int hour) {
        return changeHourMinutesAndSeconds(date, hour, 0, 0, true);
    }

    public static Date changeHourMinutesAndSeconds(Date date, int hour, int minute, int second, Boolean is24) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(is24 ? Calendar.HOUR_OF_DAY : Calendar.HOUR, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        return calendar.getTime();
    }

    /**
     * Moves the calendar to the start of its day.
     */
    public static void truncate(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * @return the date at the start of its day
     */
    public static Date truncate(Date date) {
        return truncateTime(date);
    }

    public static int getDay(Date date) {
        return getDayOfMonth(date);
    }

    public static String getMonthName(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
    }

    public static boolean isSameDay(Date date1, Date date2) {
        return truncateTime(date1).equals(truncateTime(date2));
    }

    public static boolean isSameMonthAndYear(Date date1, Date date2) {
        return getYear(date1) == getYear(date2) && getMonth(date1) == getMonth(date2);
    }

    /**
     * @return the days between the two dates, a started day counting as a whole one
     */
    public static Integer differenceInDaysRoundedUp(Date startDate, Date endDate) {
        long millis = endDate.getTime() - startDate.getTime();
        return (int) Math.ceil(millis / (double) MILLIS_PER_DAY);
    }
}
