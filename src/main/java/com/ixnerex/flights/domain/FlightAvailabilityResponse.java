package com.ixnerex.flights.domain;

/**
 * A page of one-way and round-trip flight results.
 */
public class FlightAvailabilityResponse extends BaseFlightAvailabilityResponse<FlightAvailability> {

}
