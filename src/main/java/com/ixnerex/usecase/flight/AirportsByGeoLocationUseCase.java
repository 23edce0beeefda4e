/*
 * Looks up airports near a geolocation through the core flights API service. setGeolocation should
 * be called before execution. getAirports returns null until doExecute has run, and after that it
 * returns the list the service returned.
 */
package com.ixnerex.usecase.flight;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.flight.Airport;

import java.util.List;

public class AirportsByGeoLocationUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -450476943356848057L;
	private List<Airport> airports;
	private GeoLocation geolocation;
	
	
	@Override
	protected void doExecute() {
		airports = CoreAndroidApplication.getCoreMobileFlightsApiService().getAirports(geolocation);
	}
	
	public List<Airport> getAirports() {
		return airports;
	}
	
	public void setGeolocation(GeoLocation geolocation) {
		this.geolocation = geolocation;
	}

}
