package com.ixnerex.shopping.domain.pricealerts;

import com.ixnerex.shopping.util.ShoppingDateUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * A travel month of a price alert: the month's name as in ShoppingDateUtils.MonthOfYear (for
 * example "MARCH") and its year.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Month implements Serializable {

	private static final long serialVersionUID = -1869062593405287787L;

	private String month;
	private int year;

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	/**
	 * The first day of the month, at midnight. The month must be one of the MonthOfYear names.
	 */
	@JsonIgnore
	public Date getAsDate() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, ShoppingDateUtils.MonthOfYear.valueOf(month).ordinal(), 1);
		return calendar.getTime();
	}

	/**
	 * The short month name in the device's language.
	 */
	@JsonIgnore
	public String getMonthName() {
		return ShoppingDateUtils.getMonthName(getAsDate());
	}
}
