/*
 * Phone adapter that starts with only the first flight and shows a show-more button on rows until
 * it is tapped. A tap appends the remaining flights, hides the button and notifies the listener.
 * The flag belongs to the adapter, so after one tap every rebound row hides the button.
 */
package com.ixnerex.packages.ui.flights;

import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.packages.domain.flight.Flight;
import com.ixnerex.packages.domain.flight.FlightSelection;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class CartFlightsAdapterPhone extends CartFlightsAdapter {
	
	public CartFlightsAdapterPhone(Fragment fragment, List<Flight> flights, FlightSelection flightSelection, int totalFlightsCount) {
		super(fragment, flights, flightSelection, totalFlightsCount);
	}

	@Override
	protected void showMoreOptionFlights(Flight flight, final CartFlightHolder holder) {
		super.showMoreOptionFlights(flight, holder);
		if (displayShowMoreFlightsButton) {
			holder.showMoreFlightsButton.setVisibility(View.VISIBLE);
			holder.showMoreFlightsButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					displayShowMoreFlightsButton = false;
					holder.showMoreFlightsButton.setVisibility(View.GONE);
					// Appends flights from index 1 onward, since the first is already in the
					// adapter.
					CartFlightsAdapterPhone.this.addAll(Lists.newArrayList(flights.subList(1, flights.size())));
					if (CartFlightsAdapterPhone.this.flightAdapterListener != null) {
						CartFlightsAdapterPhone.this.flightAdapterListener.onShowMoreFlights();
					}
				}
			});
		} else {
			holder.showMoreFlightsButton.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void addFlights(List<Flight> flights) {
		// Needs at least one flight: subList(0, 1) on an empty list throws.
		this.addAll(Lists.newArrayList(flights.subList(0, 1)));
	}
	
}
