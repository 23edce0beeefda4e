/*
 * Adapts two City objects to IAirport: the airport City gives the code (its IATA) and the
 * description (its name), and the city City gives the city name. Each IAirport method dereferences
 * one of them, so the matching City must be set first.
 */
package com.ixnerex.packages.domain.shapi;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.flights.api.domain.IAirport;

import java.io.Serializable;

public class SegmentPoint implements Serializable, IAirport {

	private static final long serialVersionUID = 90515805945844526L;

	private City airport;
	private City city;
	
	public SegmentPoint() {
		
	}
	
	public City getAirport() {
		return airport;
	}
	public void setAirport(City airport) {
		this.airport = airport;
	}

	public City getCity() {
		return city;
	}

	public void setCity(City city) {
		this.city = city;
	}
	
	@Override
	public String getCode() {
		return airport.getIata();
	}

	@Override
	public String getDescription() {
		return airport.getName();
	}

	@Override
	public String getCityName() {
		return city.getName();
	}

	@Override
	public void setCityName(String cityName) {
		city.setName(cityName);
	}

	@Override
	public boolean hasCityName() {
		// Reads the city's name, so an empty name counts as no city name.
		return !StringUtils.isEmpty(city.getName());
	}
}
