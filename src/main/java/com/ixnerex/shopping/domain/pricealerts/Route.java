package com.ixnerex.shopping.domain.pricealerts;

import com.ixnerex.core.domain.commons.CityMapi;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * Where a price alert is for: origin and destination city codes (a hotel alert has only a
 * destination). The cities and their descriptions are filled in on the device for display and are
 * not sent; until a city is filled in (an alert built from a search's codes and names), the route
 * answers a city of its code and description.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Route implements Serializable {

	private static final long serialVersionUID = -5911839624120355406L;

	private String origin;
	private String destination;

	@JsonIgnore
	private CityMapi originCity;
	@JsonIgnore
	private CityMapi destinationCity;
	@JsonIgnore
	private String originCityDescription;
	@JsonIgnore
	private String destinationCityDescription;

	public Route() {
	}

	public Route(String destination) {
		this.destination = destination;
	}

	public Route(String origin, String destination) {
		this.origin = origin;
		this.destination = destination;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	@JsonIgnore
	public CityMapi getOriginCity() {
		return originCity != null || origin == null ? originCity : city(origin, originCityDescription);
	}

	@JsonIgnore
	public void setOriginCity(CityMapi originCity) {
		this.originCity = originCity;
	}

	@JsonIgnore
	public CityMapi getDestinationCity() {
		return destinationCity != null || destination == null ? destinationCity : city(destination, destinationCityDescription);
	}

	@JsonIgnore
	public void setDestinationCity(CityMapi destinationCity) {
		this.destinationCity = destinationCity;
	}

	@JsonIgnore
	public String getOriginCityDescription() {
		return originCityDescription;
	}

	@JsonIgnore
	public void setOriginCityDescription(String originCityDescription) {
		this.originCityDescription = originCityDescription;
	}

	@JsonIgnore
	public String getDestinationCityDescription() {
		return destinationCityDescription;
	}

	@JsonIgnore
	public void setDestinationCityDescription(String destinationCityDescription) {
		this.destinationCityDescription = destinationCityDescription;
	}

	private static CityMapi city(String code, String name) {
		CityMapi city = new CityMapi();
		city.setCode(code);
		city.setName(name);
		return city;
	}
}
