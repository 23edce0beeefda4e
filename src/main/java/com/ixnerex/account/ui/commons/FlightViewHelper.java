package com.ixnerex.account.ui.commons;

import android.content.Context;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.commons.ItineraryType;

/**
 * Builds the "origin → destination" header of a flight row; round trips get a two-way arrow.
 */
public class FlightViewHelper {

    private FlightViewHelper() {
    }

    public static String buildFlightViewHeader(Context context, String departureCity, String arrivalCity, ItineraryType itineraryType) {
        int format = ItineraryType.ROUND_TRIP == itineraryType ? R.string.accFlightHeaderRoundTrip : R.string.accFlightHeaderOneWay;
        return context.getString(format, departureCity, arrivalCity);
    }
}
