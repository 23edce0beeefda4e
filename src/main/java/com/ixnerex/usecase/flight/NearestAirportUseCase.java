/*
 * Finds the airport nearest to a latitude and longitude and turns it into an autocomplete item for
 * airport fields. Both coordinates must be set before execution, and they are passed to the mobile
 * API service as strings without parsing.
 */
package com.ixnerex.usecase.flight;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.core.domain.flight.Airport;
import com.ixnerex.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.domain.response.NearestAirportResponse;

public class NearestAirportUseCase extends DefaultAbstractUseCase {

    private static final long serialVersionUID = 5451700071567602617L;

    private String latitude;

    private String longitude;

    private AutocompleteItem airportAutocomplete;

    @Override
    protected void doExecute() {
        NearestAirportResponse nearestAirportResponse = AndroidApplication.getMobileApiService().getNearestAirport(latitude, longitude);
        // When the service returns no airport, the item is left as it was, which is null on a new
        // instance.
        if (nearestAirportResponse != null) {
            // The airport carries only a code and a display name, while country code, city code
            // and city name go to the autocomplete factory as separate arguments.
            Airport airport = new Airport();
            airport.setCode(nearestAirportResponse.getCode());
            airport.setDescription(nearestAirportResponse.getName());
            airportAutocomplete = AutocompleteItem.createAirportAutocomplete(airport, nearestAirportResponse.getCountryCode(), nearestAirportResponse.getCityCode(),
                            nearestAirportResponse.getCityName());
        }
    }

    public AutocompleteItem getAirportAutocomplete() {
        return airportAutocomplete;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

}
