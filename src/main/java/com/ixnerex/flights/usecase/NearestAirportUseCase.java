/*
 * Finds the airport nearest to coordinates given as strings and wraps it as an autocomplete entry
 * with its country and city.
 */
package com.ixnerex.flights.usecase;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.flights.api.domain.cross.IAirport;
import com.ixnerex.shopping.application.ShoppingAppModule;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;

public class NearestAirportUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 5451700071567602617L;

	private AutocompleteItem airportAutocomplete;

	private String latitude;
	private String longitude;

	@Override
	protected void doExecute() {
		IAirport airport = ShoppingAppModule.get().getShoppingMapiGeoService().getNearestAirport(this.latitude, this.longitude);
		
		// When no airport is found the field is left as it was, so it stays null on a first run
		// and keeps an earlier result on a later one.
		if (airport != null){
			this.airportAutocomplete = AutocompleteItem.createAirportAutocomplete(airport, airport.getCountryCode(), airport.getCityCode(),airport.getCityName());
		}
	}

	public AutocompleteItem getAirportAutocomplete() {
		return this.airportAutocomplete;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

}
