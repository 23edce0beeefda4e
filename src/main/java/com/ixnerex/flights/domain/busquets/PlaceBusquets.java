/*
 * Serializable holder for a search place that is filled through setters and read through getters,
 * with no checks. isAirport is its only derived value and is worked out from type on each call.
 */
package com.ixnerex.flights.domain.busquets;

import java.io.Serializable;

/**
 * The origin or destination of the search as the results describe it: a city or an airport, with
 * its names and country.
 */
public class PlaceBusquets implements Serializable {

	private static final long serialVersionUID = 8110432208932620713L;

	/**
	 * Compared ignoring case, so a type of "airport" or "Airport" also counts as an airport.
	 */
	private static final String AIRPORT = "AIRPORT";

	private String code;

	private String type;

	private String name;

	private String airportDescription;

	private String countryCode;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * AIRPORT is the receiver of equalsIgnoreCase, so a null type gives false instead of throwing.
	 * Any other type, such as a city, also gives false.
	 */
	public boolean isAirport() {
		return AIRPORT.equalsIgnoreCase(type);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAirportDescription() {
		return airportDescription;
	}

	public void setAirportDescription(String airportDescription) {
		this.airportDescription = airportDescription;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
}
