/*
 * Serializable holder for the baggage information of one route.
 */
package com.ixnerex.flights.domain.booking;

import java.io.Serializable;

public class Route implements Serializable {

	private static final long serialVersionUID = 5540228247705530830L;

	private Baggage baggage;

	public Baggage getBaggage() {
		return baggage;
	}

	public void setBaggage(Baggage baggage) {
		this.baggage = baggage;
	}
}
