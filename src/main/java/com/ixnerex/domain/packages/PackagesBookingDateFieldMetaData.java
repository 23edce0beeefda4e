/*
 * Holds a date field's lower and upper bounds as raw strings and turns them into Date objects or
 * years when asked. The parsing format depends on the field's data type. getDateFrom, getDateTo,
 * getYearFrom and getYearTo all go through getDataType() on each call, so the data type must be
 * set before any getter is used.
 */
package com.ixnerex.domain.packages;

import com.ixnerex.domain.booking.IDateFieldMetadata;
import com.ixnerex.util.DateUtils;

import java.util.Date;

public class PackagesBookingDateFieldMetaData extends AbstractPackagesBookingFieldsMetaData implements IDateFieldMetadata {

	private static final long serialVersionUID = -7061273214747437901L;

	private static final String TYPE_DATE = "date";
	private static final String TYPE_DATE_YEAR_MONTH = "year-month";

	private String from;
	private String to;

	public void setTo(final String to) {
		this.to = to;
	}

	public void setFrom(final String from) {
		this.from = from;
	}

	@Override
	public Date getDateFrom() {
		return getDateValue(this.from);
	}

	@Override
	public Date getDateTo() {
		return getDateValue(this.to);
	}

	/**
	 * The type is matched ignoring case. A type that is neither "date" nor "year-month" yields
	 * null.
	 */
	private Date getDateValue(final String dataStr) {
		Date date = null;
		if (TYPE_DATE.equalsIgnoreCase(getDataType())) {
			date = DateUtils.parsePackagesBookingDate(dataStr);
		} else if (TYPE_DATE_YEAR_MONTH.equalsIgnoreCase(getDataType())) {
			date = com.ixnerex.commons.utils.DateUtils.parse(dataStr, "yyyy-MM");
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
	 * For year-month values of the form yyyy-MM, the year is read straight from the first four
	 * characters without parsing. Other types parse the full date first and then take its year.
	 */
	private int getYear(final String date) {
		return TYPE_DATE_YEAR_MONTH.equalsIgnoreCase(getDataType()) ? Integer.valueOf(date.substring(0, 4)) : com.ixnerex.commons.utils.DateUtils.getYear(getDateValue(date));
	}
}
