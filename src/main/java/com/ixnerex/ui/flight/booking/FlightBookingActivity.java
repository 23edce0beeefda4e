/*
 * Hosts the flight booking screen, where the base activity shows the flight booking fragment. The
 * start method launches it from a fragment, passing the search, availability and itinerary index
 * as intent extras.
 */
package com.ixnerex.ui.flight.booking;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.domain.flight.BaseFlightAvailability;
import com.ixnerex.domain.flight.FlightSearchBase;
import com.ixnerex.checkout.v1.ui.AbstractBookingActivity;

import java.util.List;

public class FlightBookingActivity extends AbstractBookingActivity {

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return BookingFlightFragment.class;
	}

	public static void start(Fragment fragment, CurrentConfiguration currentConfiguration,
			FlightSearchBase flightSearchExtra,	BaseFlightAvailability baseFlightAvailability, Integer itineraryIndex) {
		// The extra keys for configuration, search, availability and itinerary index are the same
		// names that FlightBookingThanksActivity.start uses. The index is a boxed Integer, so
		// callers can pass null.
		Intent intent = new Intent(fragment.getActivity(), FlightBookingActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra("flightSearchExtra", flightSearchExtra);
		intent.putExtra("flightAvailability", baseFlightAvailability);
		intent.putExtra("itineraryIndex", itineraryIndex);
		fragment.startActivity(intent);
	}
	
	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_FLIGHT;
	}

}
