package com.ixnerex.flights.domain.busquets;

import com.ixnerex.flights.api.domain.IItinerary;
import com.ixnerex.flights.api.domain.IRoute;

/**
 * Immutable pair of an outbound and an inbound route, where either may be null. The has methods
 * only report whether each side is present.
 */
public class ItineraryBusquets implements IItinerary {

	private IRoute	outbound;
	private IRoute	inbound;

	public ItineraryBusquets(IRoute outbound, IRoute inbound) {
		this.outbound = outbound;
		this.inbound = inbound;
	}

	@Override
	public IRoute getOutbound() {
		return outbound;
	}

	@Override
	public boolean hasOutbound() {
		// False when no outbound route matched the requested choice.
		return outbound != null;
	}

	@Override
	public boolean hasInbound() {
		// False for one-way searches or when no inbound route matched.
		return inbound != null;
	}

	@Override
	public IRoute getInbound() {
		return inbound;
	}

}
