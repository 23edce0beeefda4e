package com.ixnerex.hotels.domain.commons;

import java.io.Serializable;

/**
 * A coded value of the hotel detail (e.g. the meal plan of a room choice, or the city and country
 * of HotelDestination): its id, its code (e.g. the IATA code of a city, the country code; copied
 * into CityMapi / Country by HotelDomainUtils.createCityMapi) and the name to show.
 */
public class DetailsEntity implements Serializable {

	private static final long serialVersionUID = -8410307311850338121L;

	private String id;

	private String code;

	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
