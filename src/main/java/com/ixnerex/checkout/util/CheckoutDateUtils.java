/*
 * Converts dates to and from the checkout's fixed string patterns. Each method is a one-line
 * static wrapper that pairs one CheckoutDateTimeFormat pattern with the shared format or parse
 * helper.
 */
package com.ixnerex.checkout.util;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.core.util.CoreDateUtils;

import java.util.Date;

public class CheckoutDateUtils extends CoreDateUtils {

    public static String formatInfoLabel(Date dateObject) {
        return DateUtils.format(dateObject, CheckoutDateTimeFormat.INFO);
    }

    public static Date parseFromInfoLabel(String date) {
        return DateUtils.parse(date, CheckoutDateTimeFormat.INFO);
    }

    /**
     * Formats a date in API format (i.e. 2012-04-30).
     */
    public static String getApiFormat(Date dateObject) {
        return DateUtils.format(dateObject, CheckoutDateTimeFormat.API);
    }

    /**
     * Keeps only the year and month, so 2012-04-30 becomes 2012-04.
     */
    public static String getExpirationDateFormat(Date dateObject) {
        return DateUtils.format(dateObject, CheckoutDateTimeFormat.API_EXPIRATION);
    }
    
    public static String formatMapiCreationDate(Date dateObject) {
		return DateUtils.format(dateObject, CheckoutDateTimeFormat.MAPI_CREATION);
	}
	
	public static String formatDestinationServiceTravelDate(Date date) {
		return DateUtils.format(date, CheckoutDateTimeFormat.DESTINATION_SERVICE_TRAVEL);
	}
	
	/**
	 * Reads booking dates with the same pattern used to write MAPI creation dates, so both go
	 * through one timestamp layout.
	 */
	public static Date parseBookingDate(String date){
		return CoreDateUtils.parse(date, CheckoutDateTimeFormat.MAPI_CREATION, false);
	}


}
