/*
 * Opens the call-center screen for a flight booking. start packs the booking identifier, contact
 * phone, search, availability and chosen route indexes into an Intent. The activity hosts
 * FlightCallCenterFragment, which reads those same values back by name.
 */
package com.ixnerex.flights.ui.booking;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.checkout.v1.ui.AbstractBackToHomeActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.IBaseFlightAvailability;

import java.util.List;

public class FlightCallCenterActivity extends AbstractBackToHomeActivity {

	public static final String FLIGHT_SEARCH_EXTRA = "flightSearchExtra";

	/**
	 * Each extra key here must match the name FlightCallCenterFragment passes to getArgument; a
	 * renamed key leaves the matching field in the fragment null.
	 */
	public static void start(Context context, String idCro, String contactPhone, FlightSearchBase flightSearch, IBaseFlightAvailability flightAvailabilityBase, Integer outboundChoice, Integer inboundChoice) {
		Intent intent = new Intent(context, FlightCallCenterActivity.class);
	    intent.putExtra("idCro", idCro);
	    intent.putExtra("contactPhone", contactPhone);
	    intent.putExtra("flightAvailability", flightAvailabilityBase);
	    intent.putExtra("flightOutboundChoice", outboundChoice);
	    intent.putExtra("flightInboundChoice", inboundChoice);
	    intent.putExtra(FLIGHT_SEARCH_EXTRA, flightSearch);
		context.startActivity(intent);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return FlightCallCenterFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return null;
	}
}
