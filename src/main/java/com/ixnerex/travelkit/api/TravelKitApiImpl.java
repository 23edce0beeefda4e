/*
 * Site implementation of the TravelKitApi entry points: it opens the flight tracker result screen
 * and tells callers whether a date lies in the window where flight status is offered.
 */
package com.ixnerex.travelkit.api;

import android.content.Context;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.travelkit.TravelKitApi;
import com.ixnerex.travelkit.ui.flighttracker.FlightTrackerResultActivity;

import java.util.Date;

public class TravelKitApiImpl extends TravelKitApi {

    @Override
    public void startFlightStatusActivity(Context context, CurrentConfiguration currentConfiguration, String airlineId, String airlineName,
            String flightDes, Date flightDate) {
        FlightTrackerResultActivity.start(context, currentConfiguration, airlineId, airlineName, flightDes, flightDate, null);
    }

    @Override
    public boolean isFlightStatusAvailable(Date flightDate) {
        // True only for dates from yesterday through tomorrow, both ends included, as judged by
        // CoreDateUtils; for example, a flight two days ahead gives false.
        return CoreDateUtils.isAfterEquals(flightDate, CoreDateUtils.yesterday()) && CoreDateUtils.isBeforeOrEqualsTomorrow(flightDate);
    }
}
