/*
 * Turns a booking field's from and to bounds into dates or years, choosing the parse format by the
 * field's data type, which is compared ignoring case.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.checkout.util.CheckoutDateUtils;
import com.ixnerex.commons.java.date.DateUtils;

import java.util.Date;

public class DefaultBookingDateFieldMetaData extends AbstractBookingFieldsMetaData implements IDateFieldMetadata {

    private static final long serialVersionUID = -7061273214747437901L;
    
    private static final String TYPE_DATE = "date";
    private static final String TYPE_DATE_YEAR_MONTH = "year-month";
    private static final String TYPE_DATE_YEAR_MONTH_DAY = "year-month-date";
    
	private String from;
	private String to;
	
	public void setTo(String to) {
		this.to = to;
	}
	
	public void setFrom(String from) {
		this.from = from;
	}
	
	@Override
	public Date getDateFrom() {
		return getDateValue(from);
	}

	@Override
	public Date getDateTo() {
		return getDateValue(to);
	}
	
	/**
	 * can be overwritten, called only if dataType == date
	 * @param dateStr
	 * @return
	 */
	protected Date getTypeDateValue(String dateStr) {
		return CheckoutDateUtils.parseBookingDate(dateStr);
	}

	/**
	 * "date" delegates to getTypeDateValue, which subclasses may override; "year-month" parses
	 * yyyy-MM; "year-month-date" parses yyyy-MM-dd; any other type returns null.
	 */
	public Date getDateValue(String dateStr) {
		Date date = null;
		if (TYPE_DATE.equalsIgnoreCase(getDataType())) {
			date = getTypeDateValue(dateStr);
		} else if (TYPE_DATE_YEAR_MONTH.equalsIgnoreCase(getDataType())) {
			date = DateUtils.parse(dateStr, "yyyy-MM");
		} else if (TYPE_DATE_YEAR_MONTH_DAY.equalsIgnoreCase(getDataType())) {
			date = DateUtils.parse(dateStr, "yyyy-MM-dd");
		}
		
		return date;
	}

	@Override
	public int getYearFrom() {
		return getYear(from);
	}

	@Override
	public int getYearTo() {
		return getYear(to);
	}
	
	/**
	 * For "year-month" the year is the integer value of the first four characters, so the string
	 * must be non-null and at least four characters long. Other types parse the full date and take
	 * its year.
	 */
	protected int getYear(String dateStr) {
		return TYPE_DATE_YEAR_MONTH.equalsIgnoreCase(getDataType()) ? Integer.valueOf(dateStr.substring(0, 4)) : DateUtils.getYear(getDateValue(dateStr));
	}
}
