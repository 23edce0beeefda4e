/*
 * Adds departure and arrival airport details to flight statuses. Statuses passed in through
 * setFlightStatus are reused as they are; the parent's validated lookup runs only when none were
 * given. All origin and destination codes are then requested in a single call, and each status is
 * linked to its airports by code.
 */
package com.ixnerex.travelkit.usecase.flighttracker;

import com.ixnerex.flights.api.FlightsApi;
import com.ixnerex.flights.api.domain.cross.IAirport;
import com.ixnerex.travelkit.domain.flighttracker.FlightStatus;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FlightTrackerFullStatusUseCase extends FlightTrackerSimpleStatusUseCase {

	private static final long	serialVersionUID	= 6847883035277461046L;
	private List<IAirport>		airports;

	@Override
	protected void doExecute() {
		if (this.flightStatus == null) {
			super.doExecute();
		}
		// The set removes repeated codes. For example, legs A→B and B→C request only A, B and C.
		Set<String> airportsIds = new HashSet<String>();
		for (FlightStatus flightStatus : this.flightStatus) {
			airportsIds.add(flightStatus.getTo());
			airportsIds.add(flightStatus.getFrom());
		}
		this.airports = FlightsApi.get().getCrossServices().getAirports(airportsIds);

		Map<String, IAirport> airportsMap = new HashMap<String, IAirport>();
		for (IAirport airport : this.airports) {
			airportsMap.put(airport.getCode(), airport);
		}

		for (FlightStatus flightStatus : this.flightStatus) {
			// Codes missing from the service response leave that airport null.
			flightStatus.setFromAirport(airportsMap.get(flightStatus.getFrom()));
			flightStatus.setToAirport(airportsMap.get(flightStatus.getTo()));
		}
	}

	public void setFlightStatus(List<FlightStatus> flightStatus) {
		this.flightStatus = flightStatus;
	}
}
