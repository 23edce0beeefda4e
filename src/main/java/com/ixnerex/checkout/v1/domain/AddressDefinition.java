package com.ixnerex.checkout.v1.domain;

import com.ixnerex.core.domain.commons.CityMapi;

import java.io.Serializable;

/**
 * An address as the booking form collects it (billing or invoice address). The state travels both
 * as text (code or name) and, when a state list was shown, as its oid; the city either as free text
 * (cityName) or as the city chosen in the autocomplete.
 */
public class AddressDefinition implements Serializable {

	private static final long serialVersionUID = 5130271868003466314L;

	private String country;
	private String state;
	private String stateOid;
	private String cityName;
	private CityMapi city;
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

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public CityMapi getCity() {
		return city;
	}

	public void setCity(CityMapi city) {
		this.city = city;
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
	 * The id of the city chosen in the autocomplete; null when the city was typed.
	 */
	public String getCityOid() {
		return city != null ? city.getId() : null;
	}
}
