/*
 * Builds and carries the address part of a booking request. buildAddress copies each form value
 * from an AddressDefinition one to one, except the city, which is split into a name and an id. The
 * result is written as JSON with snake_case keys for the ids and the postal code. Because null
 * fields are skipped, any value the form left empty does not appear in the request.
 */
package com.ixnerex.checkout.v1.domain;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * An address in the shape the booking request sends. Null fields are left out of the JSON.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DefaultAddressDefinition implements Serializable {

	private static final long serialVersionUID = -1966395094416566129L;

	private String country;
	private String state;

	/**
	 * The state id travels next to the state name under its own key; buildAddress fills both, so a
	 * request can carry either one or both.
	 */
	@JsonProperty("state_id")
	private String stateOid;

	private String city;

	/**
	 * Set only from the city picked in the autocomplete; it stays null, and is then left out of
	 * the JSON, when no city object was chosen.
	 */
	@JsonProperty("city_id")
	private String cityOid;

	@JsonProperty("postal_code")
	private String postalCode;

	private String street;
	private String number;
	private String floor;
	private String department;
	private String neighbourhood;

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getStateOid() {
		return stateOid;
	}

	public void setStateOid(String stateOid) {
		this.stateOid = stateOid;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityOid() {
		return cityOid;
	}

	public void setCityOid(String cityOid) {
		this.cityOid = cityOid;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getNeighbourhood() {
		return neighbourhood;
	}

	public void setNeighbourhood(String neighbourhood) {
		this.neighbourhood = neighbourhood;
	}

	/**
	 * The city chosen in the autocomplete gives the city id; a typed city name is sent as the city.
	 */
	public static DefaultAddressDefinition buildAddress(AddressDefinition addressDefinition) {
		DefaultAddressDefinition defaultAddressDefinition = new DefaultAddressDefinition();
		defaultAddressDefinition.setCountry(addressDefinition.getCountry());
		defaultAddressDefinition.setState(addressDefinition.getState());
		defaultAddressDefinition.setStateOid(addressDefinition.getStateOid());
		// The typed city name is copied even when a city object was also picked, so city and
		// city_id can be sent together.
		defaultAddressDefinition.setCity(addressDefinition.getCityName());
		// getCity is checked first because reading getId from a missing city would throw a
		// NullPointerException.
		if (addressDefinition.getCity() != null) {
			defaultAddressDefinition.setCityOid(addressDefinition.getCity().getId());
		}
		defaultAddressDefinition.setPostalCode(addressDefinition.getPostalCode());
		defaultAddressDefinition.setStreet(addressDefinition.getStreet());
		defaultAddressDefinition.setNumber(addressDefinition.getNumber());
		defaultAddressDefinition.setFloor(addressDefinition.getFloor());
		defaultAddressDefinition.setDepartment(addressDefinition.getDepartment());
		defaultAddressDefinition.setNeighbourhood(addressDefinition.getNeighbourhood());
		return defaultAddressDefinition;
	}
}
