/*
 * Availability search that differs from its parent only in reporting results as a landing-page
 * event.
 */
package com.ixnerex.flights.usecase;

import com.ixnerex.flights.application.FlightsAppModule;

public class LandingFlightAvailabilitiesUseCase extends FlightAvailabilitiesUseCase {

	@Override
	protected void trackFlightResults() {
		FlightsAppModule.get().getAnalyticsSender().trackFlightResultsLanding(this.flightSearchBase, this.totalFlightCount,
				getPage(), this.searchType, this.getCurrency());
	}
	
}
