/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.ixnerex.flights.domain.busquets;

public class BaseFlightAvailabilityResponseBusquets {

}
