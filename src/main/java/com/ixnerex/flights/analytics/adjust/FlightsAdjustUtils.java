/*
 * Static helpers that format flight values for Adjust event parameters.
 */
package com.ixnerex.flights.analytics.adjust;

import com.ixnerex.commons.java.date.DateUtils;

import java.util.Date;

public class FlightsAdjustUtils {

	public static String getFlightContentIds(String site, String origin, String destination) {
		StringBuilder strBuilder = new StringBuilder();
		// Joins the three parts with underscores; a null part is appended as the text null.
		strBuilder.append(site).append("_").append(origin).append("_").append(destination);
		return strBuilder.toString();
	}
	
	public static String getAdjustFlightsDateFormat(Date date) {
		return DateUtils.format(date, "yyyy-MM-dd");
	}
}
