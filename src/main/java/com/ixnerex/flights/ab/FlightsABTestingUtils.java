/*
 * Reads the flights design option from Firebase remote config. The results redesign is enabled
 * only when that value is the variant "B".
 */
package com.ixnerex.flights.ab;

import com.ixnerex.shopping.analytics.remoteconfig.ShoppingRemoteConfigParameter;
import com.jdroid.android.firebase.remoteconfig.FirebaseRemoteConfigHelper;

public class FlightsABTestingUtils {

	public static boolean isResultsRedesignEnabled() {
		// The literal is the receiver, so a null option yields false instead of throwing. Any
		// value other than exactly "B" also yields false.
		return "B".equals(getFlightsDesignOption());
	}

	public static String getFlightsDesignOption() {
		return FirebaseRemoteConfigHelper.getString(ShoppingRemoteConfigParameter.FLG_RESULTS_REDESIGN);
	}
}
