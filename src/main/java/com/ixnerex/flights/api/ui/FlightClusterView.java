package com.ixnerex.flights.api.ui;

import android.support.v4.app.Fragment;

import com.ixnerex.flights.api.domain.IFlight;

/**
 * A view showing one flight cluster (its outbound and inbound routes), as handed out by
 * FlightsApi.getFlightClusterView / getFlightClusterSmallNoSelectableView. The views are also
 * SelectableFlightClusterView, which adds choosing the routes.
 */
public interface FlightClusterView {

	/**
	 * Fills the view with the flight's routes.
	 *
	 * @param fragment the fragment that sets listeners or opens new fragments from the view
	 */
	public void initViewData(Fragment fragment, IFlight flight);

	public String getFlightId();

	/**
	 * @return the checked outbound route choice, or null when none is checked
	 */
	public Integer getOutboundSelectedChoice();

	/**
	 * @return the checked inbound route choice, or null when none is checked
	 */
	public Integer getInboundSelectedChoice();
}
