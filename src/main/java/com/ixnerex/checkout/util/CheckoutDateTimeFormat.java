/*
 * Holds the date pattern strings that the checkout date helpers use for labels, API fields, card
 * expiration and booking timestamps.
 */
package com.ixnerex.checkout.util;

public class CheckoutDateTimeFormat {

    public static final String INFO = "dd/MM/yyyy";
    public static final String API = "yyyy-MM-dd";
    public static final String API_EXPIRATION = "yyyy-MM";
    public static final String MAPI_CREATION = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    public static final String DESTINATION_SERVICE_TRAVEL = "yyyy-MM-dd";

}
