/*
 * Lookup service other modules use to fetch airports by code, by a set of codes or near a
 * location, the nearest airport from latitude and longitude strings, and airlines from a code
 * string.
 */
package com.ixnerex.flights.api;

import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.flights.api.domain.IAirline;
import com.ixnerex.flights.api.domain.cross.IAirport;

import java.util.List;
import java.util.Set;

public interface FlightsCrossServices {

	public IAirport getAirport(String airportCode);

	public List<IAirport> getAirports(Set<String> airportCode);

	public List<IAirport> getAirports(GeoLocation nearGeoLocation);

	public IAirport getNearestAirport(String lat, String lng);

	public List<? extends IAirline> getAirlines(String airlineCodes);
}
