/*
 * Converts between dates and the text forms used by the wishlist, account, alert and API code,
 * delegating to DateUtils with fixed patterns. It also adds a month lookup and helpers that turn
 * durations into text. Several of the formatters upper-case their result.
 */
package com.ixnerex.shopping.util;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.core.util.CoreDateUtils;

import java.util.Date;

public class ShoppingDateUtils extends CoreDateUtils {

	/**
	 * The quoted 'de' segments are literal text placed between day, full month name and year.
	 */
	private static final String WISH_LIST_DATE_FORMAT = "d 'de' MMMM 'de' yyyy";
	private static final String MY_ACCOUNT_DATE_FORMAT = "dd MMM yy";
	private static final String MONTH_NAME_DATE_FORMAT = "MMM";
	private static final String SHAPI_DATE_FORMAT = "yyyy-MM-dd";
	private static final String ALERT_DATE_FORMAT = "dd MMM yy";

	
	public enum MonthOfYear {
		JANUARY, FEBRUARY, MARCH, APRIL, MAY, JUNE, JULY, AUGUST, SEPTEMBER, OCTOBER, NOVEMBER, DECEMBER
	}
	
	public static String formatWishlistDate(Date date){
		return DateUtils.format(date, WISH_LIST_DATE_FORMAT);
	}
	
	public static String formatMyAccountDate(Date date){
		return DateUtils.format(date, MY_ACCOUNT_DATE_FORMAT).toUpperCase();
	}
	
	public static MonthOfYear getMonthOfYear(Date date){
		// Indexes the enum with getMonth's value, so 0 maps to JANUARY and 11 to DECEMBER; any
		// value outside 0 to 11 throws ArrayIndexOutOfBoundsException.
		return MonthOfYear.values()[getMonth(date)];
	}
	
	public static String formatShapiDate(Date date){
		return DateUtils.format(date, SHAPI_DATE_FORMAT).toUpperCase();
	}
	
	public static String getMonthName(Date date){
		return DateUtils.format(date, MONTH_NAME_DATE_FORMAT);
	}
	
	public static String formatAlertDate(Date date){
		return DateUtils.format(date, ALERT_DATE_FORMAT).toUpperCase();
	}
	
	/**
	 * Parses, rather than formats, a string in the API pattern into a Date.
	 */
	public static Date formatWishListFlightDate(String date){
		return DateUtils.parse(date, ShoppingDateTimeFormat.API);
	}
	
	public static String formatInfoLabel(Date date){
		return DateUtils.format(date, ShoppingDateTimeFormat.INFO);
	}
	
	public static String getApiFormat(Date date){
		return DateUtils.format (date, ShoppingDateTimeFormat.API);
	}

    public static Date parseMapiCreationDate(String date){
        // The pattern quotes T and Z as literals, so the trailing Z is matched as text and not
        // read as a zone offset.
        return parse(date, ShoppingDateTimeFormat.MAPI_CREATION, true);
    }

    public static String formatDestinationServiceTravelDate(Date date){
        return DateUtils.format(date, ShoppingDateTimeFormat.DESTINATION_SERVICE_TRAVEL);
    }

    public static String convertMillisecondsToDays(long durationMiliSeconds) {
		// Integer division drops partial days, so 129,600,000 ms (1.5 days) gives 1.
		int durationDays = (int) (durationMiliSeconds / (24 * 60 * 60 * 1000));
		return String.valueOf(durationDays);
	}
    
    public static String formatHoursAndMinutes(int minutes) {
        // Splits the minutes into whole hours and a remainder, so 135 gives 2h 15m and 45 gives 0h
        // 45m.
        int hours = minutes / 60;

        int minutesAfterHours = minutes - (hours * 60);
        
        StringBuilder hoursAndMinutes = new StringBuilder();
        hoursAndMinutes.append(hours).append("h").append(" ").append(minutesAfterHours).append("m");
        return hoursAndMinutes.toString();
    }
}
