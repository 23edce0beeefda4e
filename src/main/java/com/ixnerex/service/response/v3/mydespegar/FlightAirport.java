/*
 * Turns an airport place from the response into the domain Airport by copying its code and
 * description.
 */
package com.ixnerex.service.response.v3.mydespegar;

import com.ixnerex.core.domain.flight.Airport;

public class FlightAirport extends Place {

    public Airport transformToAiport() {
        Airport airport = new Airport();
        airport.setCode(getCode());
        airport.setDescription(getDescription());
        return airport;
    }

}
