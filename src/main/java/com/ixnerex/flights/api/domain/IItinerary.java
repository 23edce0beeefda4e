package com.ixnerex.flights.api.domain;

/**
 * The chosen outbound route and, on round trips, the chosen inbound route.
 */
public interface IItinerary {

    public IRoute getOutbound();

    public IRoute getInbound();

    public boolean hasOutbound();

    public boolean hasInbound();

}
