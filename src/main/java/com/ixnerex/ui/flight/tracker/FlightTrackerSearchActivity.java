/*
 * Hosts the flight tracker search fragment and forwards each completed search to the result
 * screen. It reads the configuration from its own launch intent in onCreate and reuses it when
 * onSearchFlight starts FlightTrackerResultActivity, so onCreate has to run before the fragment
 * reports a search.
 */
package com.ixnerex.ui.flight.tracker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.flight.Airline;
import com.ixnerex.core.domain.flight.tracker.FlightStatus;
import com.ixnerex.core.ui.flighttracker.FlightTrackerSearchFragment;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;

import java.util.List;

public class FlightTrackerSearchActivity extends DespegarFragmentContainerActivity implements FlightTrackerSearchFragment.OnSearchFlightListener {

	/**
	 * Null until onCreate copies it from the launch extra.
	 */
	private CurrentConfiguration currentConfiguration; 
	
	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return FlightTrackerSearchFragment.class;
	}
	
	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_FLIGHT;
	}

	/**
	 * Only the configuration travels in this intent. The airline, flight number and statuses
	 * arrive later from the search fragment through onSearchFlight.
	 */
	public static void start(Context context, CurrentConfiguration currentConfiguration) {
		Intent activity = new Intent(context, FlightTrackerSearchActivity.class);
		activity.putExtra("currentConfiguration", currentConfiguration);
		context.startActivity(activity);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the same key that start writes.
        currentConfiguration = getExtra("currentConfiguration");
    }

	@Override
	public void onSearchFlight(Airline airline, String flightNumber, List<FlightStatus> flightStatus) {
		// Passes the configuration taken at creation on to the result screen, along with the data
		// the fragment reported.
		FlightTrackerResultActivity.start(this, currentConfiguration, airline, flightNumber, flightStatus);
	}
	
}
