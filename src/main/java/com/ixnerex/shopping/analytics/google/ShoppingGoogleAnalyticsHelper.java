/*
 * String constants for Google Analytics tracking, grouped as event actions, category names for
 * landing and search screens, labels and coordinate keys, plus one helper that turns a date into a
 * days-ahead value. The constants are plain strings passed as category, action or label arguments.
 * ShoppingGoogleAnalyticsTracker uses OPEN, CLOSE, SEARCH_ACTION and SEARCH_FILTERS_CATEGORY from
 * here, so renaming their values changes what is reported.
 */
package com.ixnerex.shopping.analytics.google;

import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.shopping.util.ShoppingDateUtils;

import java.util.Date;

public class ShoppingGoogleAnalyticsHelper {

    public static final String PRESS_BUY = "pressBuy";
    public static final String OPEN_ORDER = "order";
    public static final String OPEN_CURRENCY = "currency";
    public static final String OPEN_FILTERS = "openFilters";
    public static final String NO_CITY_RESULT = "noCityResult";

    public static final String SEARCH_ACTION = "search";
    public static final String SEARCH_DEEPLINK_ACTION = "searchDeeplink";
    public static final String SEARCH_NEARBY_ACTION = "searchNearby";
    public static final String SEARCH_WITHOUT_RESULT = "searchNoResult";

    public static final String DEFAULT = "default";
    public static final String BUY = "buy";

    /* HP Landing Metrics */
    public static final String LANDING_VISITS_CATEGORY = "landing-visits";
    public static final String LANDING_METRICS_CATEGORY = "landing-metrics";
    public static final String LANDINGS_OTHERS_CATEGORY = "landing-others";

    /* Search */
    public static final String SEARCH_CLUSTER_CATEGORY = "search-cluster";
    public static final String SEARCH_VISITS_CATEGORY = "search-visits";
    public static final String SEARCH_FILTERS_CATEGORY = "search-filters";
    public static final String SEARCH_UPSELLING_CATEGORY = "search-upselling";
    public static final String SEARCH_OTHERS_CATEGORY = "search-others";
    public static final String SEARCH_RECOMMENDATION = "search-recommendation";

    public static final String NO_RESULTS = "no-results";
    public static final String OPEN = "open";
    public static final String CLOSE = "close";
    /**
     * Action names for checkout and detail screens and for result interactions such as research,
     * alert, share, wishlist and expand.
     */
    public static final String CHECKOUT_ACTION = "checkout";
    public static final String SHOW_CHECKOUT_ACTION = "showCheckout";
    public static final String SHOW_DETAIL_ACTION = "showDetail";
    public static final String RESEARCH = "research";
    public static final String ITINERARY = "itinerary";
    public static final String ALERT = "alert";
    public static final String SHARE = "share";
    public static final String WISHLIST = "wishlist";
    public static final String EXPAND = "expand";

    /**
     * Short keys "lat" and "long" for coordinates.
     */
    public static final String LATITUDE = "lat";
    public static final String LONGITUDE = "long";

    /**
     * Takes the difference between the date and CoreDateUtils.today() in milliseconds and lets
     * ShoppingDateUtils turn it into a day count string. A date exactly two days after today's
     * instant gives 172800000 ms. A past date gives a negative difference. date must not be null,
     * since getTime is called on it.
     */
    public static String getAnticipation(Date date) {
        long anticipationDays = date.getTime() - CoreDateUtils.today().getTime();
        return ShoppingDateUtils.convertMillisecondsToDays(anticipationDays);
    }

}
