/*
 * Asks the flights API cross services for the airports matching a set of ids, and keeps the
 * returned list for the caller.
 */
package com.ixnerex.core.usecase.flighttracker;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.flights.api.FlightsApi;
import com.ixnerex.flights.api.domain.cross.IAirport;

import java.util.List;
import java.util.Set;

/**
 * Retrieves the list of all airports having their identifier code in the given set.
 */
public class AirportsByIdUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 6847883035277461046L;

	private List<IAirport> airports;
	private Set<String> airportsIds;

	@Override
	protected void doExecute() {
		// The ids must be set through setAirportsId first; each execution replaces the previous
		// result.
		this.airports = FlightsApi.get().getCrossServices().getAirports(airportsIds);
	}

	public void setAirportsId(Set<String> airportIds) {
		this.airportsIds = airportIds;
	}
	
	public List<IAirport> getAirports() {
		return airports;
	}
}
