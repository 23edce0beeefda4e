package com.ixnerex.flights.api.ui;

import android.support.v4.app.Fragment;

import com.ixnerex.commons.ui.images.NoScrollableListView;
import com.ixnerex.flights.api.domain.IFlight;
import com.ixnerex.flights.api.domain.IRoute;

/**
 * A flight cluster view whose outbound and inbound routes can be chosen.
 */
public interface SelectableFlightClusterView extends FlightClusterView {

	public void setRadioButtonIsVisible(boolean isVisible);

	public void initViewData(Fragment fragment, IFlight flight);

	public void resetViewData(Fragment fragment, IFlight flight);

	public Integer getOutboundSelectedChoice();

	public Integer getInboundSelectedChoice();

	public String getFlightId();

	public void setOnOutboundSelectedListener(NoScrollableListView.OnItemSelectedListener<IRoute> listener);

	public void setOnInboundSelectedListener(NoScrollableListView.OnItemSelectedListener<IRoute> listener);

	public void checkOutboundChoice(Integer outboundChoice);

	public void checkInboundChoice(Integer inboundChoice);

	public void setIsSelectable(boolean isSelectable);

	/**
	 * Unchecks the chosen outbound and inbound routes.
	 */
	public void deselectAll();

	/**
	 * @return whether this view shows the given flight with the given outbound route checked
	 */
	public boolean isSameFlightAndOutboundChoice(String flightId, Integer choice);

	/**
	 * @return whether this view shows the given flight with the given inbound route checked
	 */
	public boolean isSameFlightAndInboundChoice(String flightId, Integer choice);
}
