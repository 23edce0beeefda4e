package com.ixnerex.whitelabel.auth.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date texts of the auth module: ISO-8601 (UTC) for logs, the device's medium date and time for
 * the sessions list. A null date gives an empty text.
 */
public final class DateUtils {

	private DateUtils() {
	}

	public static String isoFormat(Date date) {
		if (date == null) return "";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(date);
	}

	public static String format(Date date) {
		if (date == null) return "";
		return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(date);
	}
}
