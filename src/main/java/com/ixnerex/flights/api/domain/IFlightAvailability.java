package com.ixnerex.flights.api.domain;

import java.util.List;

/**
 * A flight result whose routes can be listed and whose itinerary can be built from the chosen
 * outbound and inbound options.
 */
public interface IFlightAvailability {

    public List<? extends IRoute> getRoutes();

    public IItinerary getItinerary(Integer outboundChoice, Integer inboundChoice);

}
