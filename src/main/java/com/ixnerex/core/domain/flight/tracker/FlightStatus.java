package com.ixnerex.core.domain.flight.tracker;

/**
 * The answer of mapi-cross/travellerskit/flightstatus, under the name the core flight tracker uses; the model is
 * the travel kit's {@link com.ixnerex.travelkit.domain.flighttracker.FlightStatus} (same call, same JSON).
 */
public class FlightStatus extends com.ixnerex.travelkit.domain.flighttracker.FlightStatus {

	private static final long serialVersionUID = 1L;
}
