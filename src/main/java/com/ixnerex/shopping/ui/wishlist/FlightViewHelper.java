package com.ixnerex.shopping.ui.wishlist;

import android.content.Context;

import com.ixnerex.shopping.R;
import com.ixnerex.shopping.domain.wishlist.ItineraryType;

/**
 * Builds the "origin to destination" header of a wished flight; round trips get a two-way arrow.
 */
public class FlightViewHelper {

	private FlightViewHelper() {
	}

	public static String buildFlightViewHeader(Context context, String departureCity, String arrivalCity, ItineraryType itineraryType) {
		int format = ItineraryType.ROUND_TRIP == itineraryType ? R.string.shpFlightHeaderRoundTrip : R.string.shpFlightHeaderOneWay;
		return context.getString(format, departureCity, arrivalCity);
	}
}
