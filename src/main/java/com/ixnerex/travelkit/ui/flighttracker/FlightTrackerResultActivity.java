/*
 * Opens the flight-status result screen. The static start methods pack the configuration, the
 * chosen airline, the flight number, the date and an already-fetched status list into an Intent.
 * FlightTrackerResultFragment reads these values back under the same key constants. The activity
 * hosts that fragment and reports the flight product types as related.
 */
package com.ixnerex.travelkit.ui.flighttracker;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.travelkit.domain.Airline;
import com.ixnerex.travelkit.domain.ProductTypeHelper;
import com.ixnerex.travelkit.domain.flighttracker.FlightStatus;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class FlightTrackerResultActivity extends DespegarFragmentContainerActivity {

    /**
     * Convenience overload for callers that hold only an airline id and name. It wraps them in an
     * Airline and delegates, so both entry points produce identical extras.
     */
    public static void start(Context context, CurrentConfiguration currentConfiguration, String airlineId, String airlineName, String flightNumber, Date flightDate, List<FlightStatus> flightStatusList) {
        start(context, currentConfiguration, new Airline(airlineId, airlineName), flightNumber, flightDate, flightStatusList);
    }

    public static void start(Context context, CurrentConfiguration currentConfiguration, Airline airline, String flightNumber, Date flightDate, List<FlightStatus> flightStatusList) {

        Intent intent = new Intent(context, FlightTrackerResultActivity.class);
        // The literal key "currentConfiguration" is the same one FlightTrackerSearchActivity reads
        // with getExtra, so both must change together.
        intent.putExtra("currentConfiguration", currentConfiguration);
        intent.putExtra(FlightTrackerResultFragment.AIRLINE, airline);
        intent.putExtra(FlightTrackerResultFragment.FLIGHT_NUMBER, flightNumber);
        intent.putExtra(FlightTrackerResultFragment.FLIGHT_DATE, flightDate);
        // The cast selects the putExtra(String, Serializable) overload. If the List implementation
        // passed in is not Serializable, it throws ClassCastException at runtime before the
        // activity starts.
        intent.putExtra(FlightTrackerResultFragment.FLIGHTS_STATUS_LIST_EXTRA, (Serializable) flightStatusList);
        context.startActivity(intent);

    }

    /**
     * The hosted fragment reads the extras packed by start through getArgument, using the same key
     * constants.
     */
    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return FlightTrackerResultFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductTypeHelper.PRODUCTS_FLIGHT;
    }

}
