/*
 * Shared pattern strings. Most use date-format letters; HOURS_MINUTES is a String.format template
 * instead. Several constants hold identical patterns: API and DESTINATION_SERVICE_TRAVEL,
 * API_EXPIRATION and YYYYMM, and DDMMYYYY_SLASH and ALERTS. Changing one of a pair does not change
 * the other.
 */
package com.ixnerex.core.util;

public class CoreDateTimeFormat {

	@Deprecated
	public static final String API = "yyyy-MM-dd";
	
	@Deprecated
	public static final String API_EXPIRATION = "yyyy-MM";
	
	@Deprecated
	public static final String DESTINATION_SERVICE_TRAVEL = "yyyy-MM-dd";
	
	@Deprecated
	public static final String INFO = "dd/MM/yyyy";
	
	@Deprecated
	public static final String DMMM = "d MMM";
	
	@Deprecated
	public static final String DMMMYYYY = "d MMM yyyy";
	
	@Deprecated
	public static final String DDMMMYYYY = "dd MMM yyyy";

	@Deprecated
	public static final String MMMMYYYY = "MMMM yyyy";
	
	@Deprecated
	public static final String MMMM = "MMMM";
	
	/**
	 * The separator in this pattern is a dash, not a slash.
	 */
	@Deprecated
	public static final String DDMMYYYY_SLASH = "dd-MM-yyyy";
	
	@Deprecated
	public static final String ALERTS = "dd-MM-yyyy";
	
	public static final String DATE_FORMAT = "EEE dd MMM yyyy";
	
	public static final String TIME_FORMAT = "HH:mm";
	
	public static final String YYYYMM = "yyyy-MM";
	
	/**
	 * T and Z are quoted, so they are matched as literal characters and no time zone is read from
	 * the text.
	 */
	@Deprecated
	public static final String MAPI_CREATION = "yyyy-MM-dd'T'HH:mm:ss'Z'";
	
	/**
	 * Formatting 9 hours and 5 minutes with this template gives "09:05".
	 */
	public static final String HOURS_MINUTES = "%02d:%02d";
	
	public static final String EEDMMMHHMM = "EE d MMM HH:mm";
	
	public static final String SHORT = "dd MMM";

}
