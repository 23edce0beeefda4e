/*
 * Holds the UPA tracking flow name "home".
 */
package com.ixnerex.shopping.analytics.upa;

public class ShoppingUpaTrackerHelper {

    public static final String FLOW_HOME = "home";

}
