/*
 * Static helpers that format and parse dates through the shared DateUtils with fixed patterns.
 * Also splits date-time strings on a separator and turns a minute count into an hours-and-minutes
 * label. Several formatters strip periods and change case so the output has a set look.
 */
package com.ixnerex.account.utils;

import android.support.annotation.NonNull;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.util.CoreDateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class AccountDateUtils extends CoreDateUtils {

  public static final String                HOTEL_RESERVATION_LOCATION_DATE_FORMAT = "dd/MM/yyyy HH:mm";
  public static final String                DOWNLOADED_DATA = "dd-MM-yyyy-HH-mm";

  /**
   * Quoted text such as 'de' is printed as is, not read as a pattern letter.
   */
  private static final String WISH_LIST_DATE_FORMAT = "d 'de' MMMM 'de' yyyy";

  private static final String TRIP_DATE_FORMAT = "dd MMM yyyy";
  private static final String DASHBOARD_TIME_FORMAT = "EEE d MMM";
  private static final String DAY_AND_TIME_FORMAT = "dd MMM yy HH:mm";
  private static final String MY_ACCOUNT_DATE_FORMAT = "dd MMM yy";
  private static final String MY_ACCOUNT_TIME_FORMAT = "HH:mm";
  private static final String DAY_OF_YEAR = "EEE d MMM yyyy";

  /**
   * The quoted 'Z' is plain text, so this pattern neither writes nor reads a real zone offset.
   */
  public static final String                SOCIAL_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

  private static final String               SPECIAL_REQUEST_DATE_FORMAT = "EEEE dd MMMM yyyy";

  private static final String                   MAPI_FLIGHT_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";

  private static final String                   API_FLIGHT_LOCATION_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

  public static String formatSpecialRequestDate(Date date){
    
    return DateUtils.format(date, SPECIAL_REQUEST_DATE_FORMAT, true);
  }

  public static String formatTripDateWithoutTime(Date date) {
    return DateUtils.format(date, DAY_OF_YEAR).toUpperCase();
  }

public static Date parseTripDateWithoutTime(String date) {
  return DateUtils.parse(date, DAY_OF_YEAR);
}
  public static String formatWishlistDate(Date date) {
    return DateUtils.format(date, WISH_LIST_DATE_FORMAT);
  }

  public static Date parseBirth(String dateStr){

    Date date = DateUtils.parse(dateStr, SOCIAL_DATE_FORMAT);

    return date;
  }

  public static String formatBirth(Date birth){

    return DateUtils.format(birth, SOCIAL_DATE_FORMAT);
  }

  public static String formatMyAccountDate(Date date) {
    // Removes any periods that the locale adds to short month names, then lowercases; for example
    // "05 Jan 24" becomes "05 jan 24".
    String dateFormatted = DateUtils.format(date, MY_ACCOUNT_DATE_FORMAT, true).replace(".", "");
    return dateFormatted.toLowerCase();
  }
  
  public static String formatTripDate(Date date) {
    String dateFormatted = DateUtils.format(date, TRIP_DATE_FORMAT, true).replace(".", "");
    return dateFormatted.toLowerCase();
  }

public static String formatJuaniyoDate(Date date){

    return DateUtils.format(date, SOCIAL_DATE_FORMAT);
}

  @NonNull
  public static String formatMyAccountTime(Date date) {
    return DateUtils.format(date, MY_ACCOUNT_TIME_FORMAT, true).toUpperCase();
  }
  
  
  @NonNull
  public static String formatTripTime(Date date) {
      // Adds an "h" after the 24-hour time, for example "14:30" becomes "14:30h".
      return formatMyAccountTime(date) + "h";
  }
  
  public static String formatDashboardDateWithTime(Date date) {
      // Joins the capitalized dashboard date and the trip time with a single space.
      return formatDashboardDate(date) + " "+ formatTripTime(date);
  }

  public static String formatAdjustDate(Date date) {

    return DateUtils.format(date, "yyyy-MM-dd'T'HH:mm:ss", true).toUpperCase();
  }

  public static String formatDownloadDate(Date date){
      
      return DateUtils.format(date, DOWNLOADED_DATA, false).toUpperCase();
  }

  /**
   * Returns the text before the first separator, or null when the input is null, the separator is
   * missing or it is the first character. For "X|10:30:00" with "|" the result is "X".
   */
  public static String extractDatePart(String dateTime, String divideBy) {
    String datePart = null;
    if (dateTime != null) {
      int datePartEnd = dateTime.indexOf(divideBy);
      if (datePartEnd > 0) {
        datePart = dateTime.substring(0, datePartEnd);
      }
    }
    return datePart;
  }

  public static String extractTimePart(String dateTime, String divideBy) {
    String timePart = null;
    if (dateTime != null) {
      int timePartStart = dateTime.indexOf(divideBy);
      // Needs five characters after the separator and skips exactly one character, so a separator
      // longer than one character leaves part of it in the result. For "X|10:30:00" with "|":
      // index 1, 7 <= 10, the result is "10:30".
      if ((timePartStart > 0) && ((timePartStart + 6) <= dateTime.length())) {
        timePart = dateTime.substring(timePartStart + 1, timePartStart + 6);
      }
    }
    return timePart;
  }

  public static Date parseFlightDateTime(String date, String time){
    Date parsedDate = null;
    // A blank time falls back to a date-only parse; otherwise date and time are joined with a
    // space to match the "yyyy-MM-dd HH:mm" pattern.
    if(StringUtils.isBlank(time)){
      parsedDate = DateUtils.parse(date, "yyyy-MM-dd", true);
    }else{
      parsedDate = DateUtils.parse(date + " " + time, MAPI_FLIGHT_DATE_TIME_FORMAT, true);
    }
    return parsedDate;
  }

  public static Date parseFlightLocation(String dateStr){

    Date parsedDate = DateUtils.parse(dateStr, API_FLIGHT_LOCATION_DATE_FORMAT, true);

    return parsedDate;
  }
  
  public static Date parseHotelReservationLocation(String dateStr){

      Date parsedDate = DateUtils.parse(dateStr, HOTEL_RESERVATION_LOCATION_DATE_FORMAT);

      return parsedDate;
    }

  public static Date parseSpectreDateTime(String dateStr){

    Date date = DateUtils.parse(dateStr, SOCIAL_DATE_FORMAT);

    return date;
  }

  public static String formatSpectreDateTime(Date date){

    return DateUtils.format(date, SOCIAL_DATE_FORMAT);

  }
  
  public static String formatDateAndTime(Date date) {
      String dateFormatted = DateUtils.format(date, DAY_AND_TIME_FORMAT).replace(".", "");
      return dateFormatted.toLowerCase();
    }

  public static Date parseDateAndTime(String dateAndTime){

      Date date = DateUtils.parse(dateAndTime, DAY_AND_TIME_FORMAT);

    return date;
  }

  /**
   * Converts the minutes to milliseconds through toMinutes and splits them into hours and the
   * remaining minutes. For 135: 8,100,000 ms gives 2 h and 15 m, so "2h 15m"; 45 gives "45m"; 60
   * gives "1h 0m"; 0 gives an empty string.
   */
  public static String formatFlightDuration(int minutesLong) {
      long elapsedInMillis = toMinutes(minutesLong);
      long hours = TimeUnit.MILLISECONDS.toHours(elapsedInMillis);
      long minutes = TimeUnit.MILLISECONDS.toMinutes(elapsedInMillis) - (hours * 60L);
      StringBuilder formattedDate = new StringBuilder();
      if (hours > 0) {
          formattedDate.append(hours).append("h ");
      }
      // Minutes are printed when they are nonzero, and also when hours were printed, so whole
      // hours still show "0m".
      if ((minutes > 0) || (formattedDate.length() > 0)) {
          formattedDate.append(minutes).append("m");
      }

    return formattedDate.toString();
  }

  public static int toMinutes(int minutesLong) {
    return (minutesLong * 60 * 1000);
  }

  /**
   * Compares calendar days in UTC, not the device zone. A new formatter is made on each call
   * because SimpleDateFormat is not thread-safe.
   */
  public static boolean isSameDay(Date date1, Date date2) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
    return sdf.format(date1).equals(sdf.format(date2));
  }

  public static String formatDashboardDate(Date date)
  {
      String dateFormatted = DateUtils.format(date, DASHBOARD_TIME_FORMAT, true).replace(".", "");
      // Capitalizes the cleaned text, for example a weekday that the locale writes in lowercase.
      return StringUtils.capitalize(dateFormatted);
  }

  
}
