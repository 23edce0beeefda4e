/*
 * Static helpers and parameter keys for Adjust analytics events. One maps a nullable domestic flag
 * to a short code. The other formats a double and attaches it to an event through an AdjustHelper,
 * logging a warning when formatting fails.
 */
package com.ixnerex.shopping.analytics.adjust;

import com.adjust.sdk.AdjustEvent;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.adjust.AdjustHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingAdjustHelper {

    public static final String CURRENCY = "currency";
    public static final String VALUE = "value";

    public static final String START_DATE_FLIGHTS = "START_DATE_FLIGHTS";
    public static final String END_DATE_FLIGHTS = "END_DATE_FLIGHTS";
    public static final String ORIGIN_AIRPORT = "origin_airport";
    public static final String DESTINATION_AIRPORT = "destination_airport";

    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String USD = "USD";

    public static String getDomesticOrInternationalValue(Boolean isDomestic){
        // Null counts as international: only Boolean.TRUE gives "NAC".
        return (isDomestic !=null && isDomestic) ? "NAC" : "INT";
    }

    public static void addNumberParameter(AdjustHelper helper, AdjustEvent event, String key, double value) {
        try {
            // numberToString drops a zero fraction (5.0 becomes "5") and throws JSONException for
            // NaN or infinite values; in that case the warning is logged and no parameter is
            // added.
            helper.addParameter(event, key, JSONObject.numberToString(value));
        } catch (JSONException e) {
            CoreAndroidApplication.get().getExceptionHandler().logWarningException("Error sending fb_value", e);
        }
    }
}
