/*
 * Fetches the airports near a geographic location: the caller sets the location with
 * setGeolocation, the inherited execution runs doExecute, which asks the shopping module's geo
 * service for them, and getAirports then returns that list.
 */
package com.ixnerex.flights.usecase.airport;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.flights.api.domain.cross.IAirport;
import com.ixnerex.shopping.application.ShoppingAppModule;

import java.util.List;

public class AirportsByGeoLocationUseCase extends DefaultAbstractUseCase {

    private static final long serialVersionUID = -450476943356848057L;

    private GeoLocation geolocation;
    private List<IAirport> airports;

    @Override
    protected void doExecute() {
        // Uses whatever location was set before execution, and getAirports returns null until this
        // has run.
        this.airports = ShoppingAppModule.get().getShoppingMapiGeoService().getAirports(geolocation);
    }

    public List<IAirport> getAirports() {
        return airports;
    }

    public void setGeolocation(GeoLocation geolocation) {
        this.geolocation = geolocation;
    }
}
