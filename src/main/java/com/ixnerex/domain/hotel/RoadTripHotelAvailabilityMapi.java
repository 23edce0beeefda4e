/*
 * Extends an availability with a search and a city, both excluded from JSON and set only in code.
 * getCity prefers the locally set city and falls back to the inherited one.
 */
package com.ixnerex.domain.hotel;

import com.ixnerex.domain.commons.CityMapi;
import com.fasterxml.jackson.annotation.JsonIgnore;

public class RoadTripHotelAvailabilityMapi extends HotelAvailabilityMapi{
	
	private static final long serialVersionUID = 799556324819988892L;
	
	@JsonIgnore
	private HotelAvailabilitySearch search;
	@JsonIgnore
	private CityMapi city;

	/**
	 * @return el SearchAvailability
	 */
	public HotelAvailabilitySearch getSearch() {
		return search;
	}

	/**
	 * @param search el search a setear
	 */
	public void setSearch(HotelAvailabilitySearch search) {
		this.search = search;
	}

	public void setCity(CityMapi city) {
		this.city = city;
	}
	
	@Override
	public CityMapi getCity() {
		return city != null ? city : super.getCity();
	}
}
