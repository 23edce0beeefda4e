package com.ixnerex.flights.domain;

/**
 * A page of multi-destination flight results.
 */
public class FlightAvailabilityMultiResponse extends BaseFlightAvailabilityResponse<FlightAvailabilityMulti> {

}
