/*
 * Looks up an airline by a description string through the shopping service; getAirline returns
 * null until doExecute has run, and each run replaces it.
 */
package com.ixnerex.flights.usecase;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.Airline;

public class LandingAirlineIdentifierUseCase extends DefaultAbstractUseCase {
	private static final long serialVersionUID = 6346373671297692977L;
	private Airline airline;
	private String airlineToIdentify;

	@Override
	protected void doExecute() {
		airline = FlightsAppModule.get().getMobileFlightsShoppingApiService().getAirlineByDescription(this.airlineToIdentify);
	}

	public void setAirlineToIdentify(String airlineToIdentify) {
		this.airlineToIdentify = airlineToIdentify;
	}

	public Airline getAirline() {
		return this.airline;
	}

}
