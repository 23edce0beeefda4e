/*
 * Holds the string keys that flight analytics events use as categories, actions and labels. They
 * are grouped by feature: result attributes, landing, the price-jump checkout case, sharing, route
 * and cluster selection, currency change and direct non-stop flights.
 */
package com.ixnerex.flights.analytics.google;

public class FlightsGoogleAnalyticsConstants {

    public static final String STOPS = "stops";

    public static final String DURATION = "duration";

    public static final String LANDING = "landing";

    /**
     * These are used as a set: PRICE_JUMP_CATEGORY is the event category, PRICE_JUMP_EVENT is the
     * action, and one of the four values below is the label.
     */
    public static final String PRICE_JUMP_EVENT = "priceJump";
    public static final String PRICE_JUMP_CATEGORY = "checkout-cases";
    public static final String PRICE_JUMP_VIEWED = "viewed";
    public static final String PRICE_JUMP_CONFIRM = "confirm";
    public static final String PRICE_JUMP_SELECT_NEW_FLIGHT = "select_newFlight";
    public static final String PRICE_JUMP_BACK = "back";

    public static final String RESULTS_SHARE = "resultFlight-Share";

    public static final String FLIGHT_ROUTE_SELECTED = "flightRouteSelected";

    public static final String CLUSTER_SELECTED_TO_PURCHASE = "clusterSelectedToPurchase";

    public static final String CURRENCY_CHANGE = "currencyChange";

    /**
     * All direct-flight events share this category, and the three actions below tell the buy, show
     * and see-more clicks apart.
     */
    public static final String DIRECT_FLIGHT_CATEGORY = "flights-search-non-stop";

    public static final String DIRECT_FLIGHT_BUY_ACTION = "click-non-stop";

    public static final String DIRECT_FLIGHT_SHOW_ACTION = "show-non-stop";

    public static final String DIRECT_FLIGHT_SEARCH_ACTION = "see-more-non-stop";
}
