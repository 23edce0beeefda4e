/*
 * Formats and parses the dates, times and durations shown on the flight reschedule screens. Every
 * method builds a fresh SimpleDateFormat in the default locale and time zone, so no formatter is
 * shared between calls or threads. Service timestamps go both ways through SERVICE_DATE_FORMAT,
 * while the display methods only format.
 */
package com.ixnerex.flightreschedule.utils;

import com.ixnerex.commons.android.AbstractApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class FlightRescheduleDateUtils {

	private static final String DATE_FORMAT = "EEE dd MMM";
	private static final String RESCHEDULE_HEADER_FORMAT = "EEEE dd MMM yyyy";
	private static final String TIME_FORMAT = "HH:mm";
	public static final String SERVICE_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

	/**
	 * Takes minutes: 135 gives "2h 15m", 60 gives "1h 0m" because minutes print once hours did, 45
	 * gives "45m", and zero or negative values give an empty string.
	 */
	public static String formatDuration(long duration){
		long hours = TimeUnit.MINUTES.toHours(duration);
		long minutes = TimeUnit.MINUTES.toMinutes(duration) - (60 * hours);
		StringBuilder sb = new StringBuilder();
		if(hours > 0){
			sb.append(hours);
			sb.append("h ");
		}
		if(minutes > 0 || sb.length() > 0){
			sb.append(minutes);
			sb.append("m");
		}
		return sb.toString();
	}

	/**
	 * Returns null when the text does not match, after logging the ParseException, so callers must
	 * check for null. The quoted 'Z' is a literal, so the text is read in the default time zone.
	 */
	public static Date formatStringToDate(String dateString){
		Date date = null;
		SimpleDateFormat formatter = new SimpleDateFormat(SERVICE_DATE_FORMAT);
		try{
			date = formatter.parse(dateString);
		}
		catch(ParseException e){
			AbstractApplication.get().getExceptionHandler().logHandledException(e);
		}
		return date;
	}
	public static String formatDateToString(Date date){
		SimpleDateFormat formatter = new SimpleDateFormat(SERVICE_DATE_FORMAT);
		return formatter.format(date);
	}

	public static String formatFlightDate(Date date){
		SimpleDateFormat formatter = new SimpleDateFormat(RESCHEDULE_HEADER_FORMAT);
		return formatter.format(date);
	}

	public static String formatTimeOnly(Date date){
		return formatTimeStringBuilder(date).toString();
	}
	/**
	 * Same as formatTimeOnly plus an "h" suffix, for example "09:05h".
	 */
	public static String formatTime(Date date){
		StringBuilder sb = formatTimeStringBuilder(date);
		sb.append("h");
		return sb.toString();
	}

	private static StringBuilder formatTimeStringBuilder(Date date){
		SimpleDateFormat timeformatter = new SimpleDateFormat(TIME_FORMAT);

		StringBuilder sb = new StringBuilder();

		sb.append(timeformatter.format(date));
		return sb;
	}

	/**
	 * Strips every period, so abbreviated day or month names that the locale writes with a dot
	 * come out without it.
	 */
	public static String formatDate(Date date){
		SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT);
		String returnedDateString = "" + formatter.format(date);
		return returnedDateString.replace(".","");
	}

}
