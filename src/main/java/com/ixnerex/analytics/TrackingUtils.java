/*
 * Turns a date into a count of whole days from today, returned as a string.
 */
package com.ixnerex.analytics;

import com.ixnerex.core.util.CoreDateUtils;

import java.util.Date;

public class TrackingUtils {

	@Deprecated
	public static String getAnticipation(Date value) {
		return convertMillisecondsToDays(value.getTime() - CoreDateUtils.today().getTime());
	}
	
	private static String convertMillisecondsToDays(long diffInMilliseconds) {
		// Integer division truncates toward zero, so a date 36 hours ahead gives 1 and one 36
		// hours behind gives -1.
		int diffInDays = (int) (diffInMilliseconds / (1000 * 60 * 60 * 24));
		return String.valueOf(diffInDays);
	}
}
