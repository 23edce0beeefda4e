/*
 * Reads the hotel details redesign experiment variant from Firebase Remote Config and treats every
 * variant other than "A" as the new design.
 */
package com.ixnerex.hotels.util;

import com.ixnerex.shopping.analytics.remoteconfig.ShoppingRemoteConfigParameter;
import com.jdroid.android.firebase.remoteconfig.FirebaseRemoteConfigHelper;

public class HotelsABTestingUtils {

	private HotelsABTestingUtils() {
		super();
	}

	public static boolean isHotelDetailsNewDesign() {
		return !getHotelDetailsRedesignExperiment().equals("A");
	}

	public static String getHotelDetailsRedesignExperiment() {
		return FirebaseRemoteConfigHelper.getString(ShoppingRemoteConfigParameter.HTL_DETAILS_REDESIGN);
	}

}
