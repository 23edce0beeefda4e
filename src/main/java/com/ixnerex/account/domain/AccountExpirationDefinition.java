/*
 * Holds an account expiration as separate year and month strings, parsed from a "yyyy" or
 * "yyyy-MM" string or set directly. It turns them back into a Date or an API string;
 * getApiFormattedDate formats through getExpirationDate when a month is present and returns the
 * bare year otherwise.
 */
package com.ixnerex.account.domain;

import com.ixnerex.commons.java.date.DateUtils;

import java.util.Calendar;
import java.util.Date;

public class AccountExpirationDefinition {

    private static final long serialVersionUID = -1098957116787740957L;

    private static final String API_EXPIRATION = "yyyy-MM";

    private String year;
    private String month;

    public AccountExpirationDefinition(){
        // default constructor
    }

    /**
     * The year is always the first four characters; longer input is read as carrying the month at
     * positions 5–6, so a length of 5 or 6 makes substring throw.
     */
    public AccountExpirationDefinition(String expiration) {
        year = expiration.substring(0, 4);
        if(expiration.length() > 4)
        month = expiration.substring(5, 7);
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
        return month != null ? DateUtils.format(getExpirationDate(), API_EXPIRATION) : year;
    }

    /**
     * Starts from the current time, so the time of day comes from now; the 1-based month ("03"
     * gives 2) is set only when nonzero, otherwise the current month stays.
     */
    public Date getExpirationDate() {
        Calendar cal = Calendar.getInstance();
        int calendarYear = Integer.valueOf(year);
        int calendarMonth = 0;
        if (month != null)
            calendarMonth = Integer.valueOf(month);
        cal.set(Calendar.YEAR, calendarYear);
        if (calendarMonth != 0) {
            calendarMonth--;
            cal.set(Calendar.MONTH, calendarMonth);
        }
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return cal.getTime();
    }
}
