/*
 * Date pattern strings for a full timestamp with a literal Z and for date-only values.
 */
package com.ixnerex.promotions.util;

public class PromotionDateTimeFormat {

    public static final String MAPI_CREATION = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    public static final String DESTINATION_SERVICE_TRAVEL = "yyyy-MM-dd";

}
