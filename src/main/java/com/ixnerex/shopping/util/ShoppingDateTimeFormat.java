/*
 * Holds the date and timestamp pattern strings used when formatting and parsing dates for the API,
 * labels, alerts and creation timestamps.
 */
package com.ixnerex.shopping.util;

public class ShoppingDateTimeFormat {

	public static final String API = "yyyy-MM-dd";
	
	public static final String INFO = "dd/MM/yyyy";

    public static final String DESTINATION_SERVICE_TRAVEL = "yyyy-MM-dd";
    
    public static final String ALERTS = "dd-MM-yyyy";
    
    public static final String DDMMMYYYY = "dd MMM yyyy";
    
    public static final String MMMMYYYY = "MMMM yyyy";
    
    public static final String MAPI_CREATION = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    
    /**
     * This pattern uses dashes, the same as ALERTS.
     */
    public static final String DDMMYYYY_SLASH = "dd-MM-yyyy";
    
    public static final String DMMM = "d MMM";

    public static final String DMMMYYYY = "d MMM yyyy";
}
