/*
 * Fetches the airports for a geolocation through the flights module's cross services, using a
 * location that must be set with setGeolocation before execution, and stores the list for
 * getAirports.
 */
package com.ixnerex.sbox.usecase;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.flights.api.FlightsApi;
import com.ixnerex.flights.api.domain.cross.IAirport;

import java.util.List;

public class AirportsByGeoLocationUseCase extends DefaultAbstractUseCase {
	
	private static final long serialVersionUID = 6618020113280614998L;
	
	private List<IAirport> airports;
	private GeoLocation geolocation;

	@Override
	protected void doExecute() {
		// When the flights module is unavailable, airports keeps its previous value, which is null
		// before the first successful run.
		if (FlightsApi.isAvailable()) {
			airports = FlightsApi.get().getCrossServices().getAirports(geolocation);
        }
	}
	
	public List<IAirport> getAirports() {
	    return airports;
	}

    public void setGeolocation(GeoLocation geolocation) {
        this.geolocation = geolocation;
    }

}
