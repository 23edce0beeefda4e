/*
 * Holds a car booking address field by field. Jackson writes each annotated field under its
 * snake_case key (city_oid, state_country, street_name and so on) and the rest under their field
 * names. The class-level NON_NULL rule drops every unset field from the JSON instead of sending
 * nulls.
 */
package com.ixnerex.domain.car.booking.formfilled;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * An address of a car booking (risk or invoice data). Null fields are omitted.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AddressData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String city;
	/**
	 * The city travels both as a name and as an oid; AddressDefinition fills the name from its own
	 * city name or, failing that, from its city object's name.
	 */
	@JsonProperty("city_oid")
	private String cityOid;
	private String country;
	@JsonProperty("state_country")
	private String stateCountry;
	/**
	 * AddressDefinition puts the typed address text here when the form has no street.
	 */
	@JsonProperty("street_name")
	private String streetName;
	@JsonProperty("street_number")
	private String streetNumber;
	@JsonProperty("apartment_floor")
	private String apartmentFloor;
	@JsonProperty("apartment_number")
	private String apartmentNumber;
	/**
	 * Kept as a String, so postal codes with letters or leading zeros pass through unchanged.
	 */
	@JsonProperty("zip_code")
	private String zipCode;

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

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getStateCountry() {
		return stateCountry;
	}

	public void setStateCountry(String stateCountry) {
		this.stateCountry = stateCountry;
	}

	public String getStreetName() {
		return streetName;
	}

	public void setStreetName(String streetName) {
		this.streetName = streetName;
	}

	public String getStreetNumber() {
		return streetNumber;
	}

	public void setStreetNumber(String streetNumber) {
		this.streetNumber = streetNumber;
	}

	public String getApartmentFloor() {
		return apartmentFloor;
	}

	public void setApartmentFloor(String apartmentFloor) {
		this.apartmentFloor = apartmentFloor;
	}

	public String getApartmentNumber() {
		return apartmentNumber;
	}

	public void setApartmentNumber(String apartmentNumber) {
		this.apartmentNumber = apartmentNumber;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}
}
