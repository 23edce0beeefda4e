/*
 * Hosts the flight tracker result fragment in the shared fragment container. It also offers a
 * static entry point that packs a finished search into the launching intent under fixed extra
 * keys.
 */
package com.ixnerex.ui.flight.tracker;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.flight.Airline;
import com.ixnerex.core.domain.flight.tracker.FlightStatus;
import com.ixnerex.core.ui.flighttracker.FlightTrackerResultFragment;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;

import java.io.Serializable;
import java.util.List;

public class FlightTrackerResultActivity extends DespegarFragmentContainerActivity {

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return FlightTrackerResultFragment.class;
	}
	
	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_FLIGHT;
	}

	/**
	 * Builds an explicit intent that carries the configuration, airline, flight number and status
	 * list. The keys are plain string literals, so anything reading these extras has to use the
	 * same spellings.
	 */
	public static void start(Context context, CurrentConfiguration currentConfiguration, Airline airline, String flightNumber, List<FlightStatus> flightStatus) {
		Intent activity = new Intent(context, FlightTrackerResultActivity.class);
		activity.putExtra("currentConfiguration", currentConfiguration);
		activity.putExtra("airline", airline);
		activity.putExtra("flightNumber", flightNumber);
		// The cast selects the Serializable overload of putExtra, because List itself is not
		// Serializable. The list object passed in must really implement Serializable, or the cast
		// throws ClassCastException.
		activity.putExtra("flightStatusListExtra", (Serializable) flightStatus);
		context.startActivity(activity);
	}
}
