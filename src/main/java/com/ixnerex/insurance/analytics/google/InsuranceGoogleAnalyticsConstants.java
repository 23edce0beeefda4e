/*
 * Holds the action names the insurance Google Analytics tracker sends as events. Each value is a
 * plain literal, so the "results-" entries repeat the RESULTS prefix text rather than being built
 * from it.
 */
package com.ixnerex.insurance.analytics.google;

public class InsuranceGoogleAnalyticsConstants {

    public static final String SEARCH_INSURANCE = "search-insurance";
    public static final String RESULTS = "results-";
    public static final String THANKS = "thanks-";

    public static final String THANKS_PRODUCT = "thanks-product";

    public static final String CONDITIONS = "Conditions";

    /**
     * The tracker sends this value as both the event action and its label, as it does with
     * CHECKOUT_DETAIL_OPEN.
     */
    public static final String SEE_CONDITIONS = "results-seeConditions";

    public static final String GENERAL_CONDITIONS = "results-generalConditions";

    public static final String SPECIFIC_CONDITIONS = "results-specificConditions";

    public static final String BUY = "results-buy";

    public static final String CHECKOUT_DETAIL_OPEN = "checkout-viewDetail";

}
