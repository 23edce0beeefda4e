/*
 * Keeps a card expiration as year and month strings, parsed from one string or set directly.
 * getExpirationDate turns them into a Date, and getApiFormattedDate formats that Date or returns
 * the bare year when no month is set.
 */
package com.ixnerex.domain.booking;

import com.ixnerex.util.DateUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class ExpirationDefinition implements Serializable {

    private static final long serialVersionUID = -1098957116787740957L;
    private String            year;
    private String            month;

    public ExpirationDefinition() {
    }

    /**
     * The year is characters 0 to 3. Longer input must reach index 6, because the month is read
     * from characters 5 and 6 and index 4 is skipped.
     */
    public ExpirationDefinition(String expiration) {
        year = expiration.substring(0, 4);
        if (expiration.length() > 4) {
            month = expiration.substring(5, 7);
        }
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getApiFormattedDate() {
        if (month != null) {
            return DateUtils.getExpirationDateFormat(getExpirationDate());
        } else {
            return year;
        }
    }

    /**
     * Starts from the current time, so the time of day carries over. Month "03" becomes Calendar
     * index 2, while an absent month or "00" keeps the current month; the day is always set to 1.
     */
    public Date getExpirationDate() {
        Calendar cal = Calendar.getInstance();
        int calendarYear = Integer.valueOf(year);
        int calendarMonth = 0;
        if (month != null) {
            calendarMonth = Integer.valueOf(month);
        }
        cal.set(Calendar.YEAR, calendarYear);
        if (calendarMonth != 0) {
            calendarMonth--;
            cal.set(Calendar.MONTH, calendarMonth);
        }
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return cal.getTime();
    }
}
