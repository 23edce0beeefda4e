/*
 * Holds four code-to-name maps for the results. Each map starts as an empty HashMap, so reading
 * one before any setter runs gives an empty map rather than null.
 */
package com.ixnerex.flights.domain.busquets;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Names the results refer to by code: airline and airport names, the city of each airport and
 * city names.
 */
public class ReferenceDataBusquets implements Serializable {

	private static final long serialVersionUID = -2224108717364785113L;

	/**
	 * The getters return the live map and not a copy, so a caller that adds to it changes this
	 * object. A setter replaces the whole map and stores whatever it is given, including null.
	 */
	private Map<String, String> airlines = new HashMap<String, String>();

	private Map<String, String> airports = new HashMap<String, String>();

	private Map<String, String> cities = new HashMap<String, String>();

	private Map<String, String> citiesCodeByAirport = new HashMap<String, String>();

	public Map<String, String> getAirlines() {
		return airlines;
	}

	public void setAirlines(Map<String, String> airlines) {
		this.airlines = airlines;
	}

	public Map<String, String> getAirports() {
		return airports;
	}

	public void setAirports(Map<String, String> airports) {
		this.airports = airports;
	}

	public Map<String, String> getCities() {
		return cities;
	}

	public void setCities(Map<String, String> cities) {
		this.cities = cities;
	}

	public Map<String, String> getCitiesCodeByAirport() {
		return citiesCodeByAirport;
	}

	public void setCitiesCodeByAirport(Map<String, String> citiesCodeByAirport) {
		this.citiesCodeByAirport = citiesCodeByAirport;
	}
}
