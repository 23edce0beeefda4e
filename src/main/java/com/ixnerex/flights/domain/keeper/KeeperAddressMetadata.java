/*
 * Holds the billing address field definitions of the flight form and exposes them through the
 * getters of AbstractBillingAddressDefinitionMetadata. The text parts are writable text fields,
 * returned as ITextFieldMetadata. Country and state are writable option fields, reached through
 * getCountryDiscrete and getStateDiscrete. The free-text getters getState, getStateOid and
 * getCountry always return null and are left out of the JSON, so country and state are written
 * only under country_code and state.
 */
package com.ixnerex.flights.domain.keeper;

import com.ixnerex.checkout.v1.domain.AbstractBillingAddressDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.ITextFieldMetadata;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A billing address of the flight form. Country and state are chosen from options; the form has
 * no free-text country and no state id, so those getters give null.
 */
public class KeeperAddressMetadata extends AbstractBillingAddressDefinitionMetadata {

	private static final long serialVersionUID = -1036717361815569128L;

	/**
	 * The key country_code is set both here and on getCountryDiscrete, so reading and writing use
	 * the same key.
	 */
	@JsonProperty("country_code")
	private KeeperWritableDiscreteMetadata countryCode;

	private KeeperWritableDiscreteMetadata state;

	private KeeperWritableTextFieldMetadata city;

	/**
	 * Exposed through getCityOid rather than a getter named after the field.
	 */
	@JsonProperty("city_id")
	private KeeperWritableTextFieldMetadata cityId;

	private KeeperWritableTextFieldMetadata street;

	private KeeperWritableTextFieldMetadata number;

	private KeeperWritableTextFieldMetadata floor;

	private KeeperWritableTextFieldMetadata department;

	@JsonProperty("postal_code")
	private KeeperWritableTextFieldMetadata postalCode;

	private KeeperWritableTextFieldMetadata neighbourhood;

	public void setCountryCode(KeeperWritableDiscreteMetadata countryCode) {
		this.countryCode = countryCode;
	}

	public void setState(KeeperWritableDiscreteMetadata state) {
		this.state = state;
	}

	public void setCity(KeeperWritableTextFieldMetadata city) {
		this.city = city;
	}

	public void setCityId(KeeperWritableTextFieldMetadata cityId) {
		this.cityId = cityId;
	}

	public void setStreet(KeeperWritableTextFieldMetadata street) {
		this.street = street;
	}

	public void setNumber(KeeperWritableTextFieldMetadata number) {
		this.number = number;
	}

	public void setFloor(KeeperWritableTextFieldMetadata floor) {
		this.floor = floor;
	}

	public void setDepartment(KeeperWritableTextFieldMetadata department) {
		this.department = department;
	}

	public void setPostalCode(KeeperWritableTextFieldMetadata postalCode) {
		this.postalCode = postalCode;
	}

	public void setNeighbourhood(KeeperWritableTextFieldMetadata neighbourhood) {
		this.neighbourhood = neighbourhood;
	}

	/**
	 * The override name does not match the field, so the annotation keeps the written key as
	 * city_id, the same key the field reads from.
	 */
	@Override
	@JsonProperty("city_id")
	public ITextFieldMetadata getCityOid() {
		return cityId;
	}

	@Override
	public ITextFieldMetadata getCity() {
		return city;
	}

	/**
	 * Always null, because the state is only chosen from options; callers must use
	 * getStateDiscrete. JsonIgnore keeps this null getter out of the JSON, so the state key comes
	 * only from getStateDiscrete.
	 */
	@Override
	@JsonIgnore
	public ITextFieldMetadata getState() {
		return null;
	}

	@Override
	@JsonIgnore
	public ITextFieldMetadata getStateOid() {
		return null;
	}

	/**
	 * Always null, because the form has no free-text country. The country is the option field that
	 * getCountryDiscrete returns.
	 */
	@Override
	@JsonIgnore
	public ITextFieldMetadata getCountry() {
		return null;
	}

	/**
	 * Pinned to postal_code so that it writes the same key the field is read from.
	 */
	@Override
	@JsonProperty("postal_code")
	public ITextFieldMetadata getPostalCode() {
		return postalCode;
	}

	@Override
	public ITextFieldMetadata getStreet() {
		return street;
	}

	@Override
	public ITextFieldMetadata getNumber() {
		return number;
	}

	@Override
	public ITextFieldMetadata getFloor() {
		return floor;
	}

	@Override
	public ITextFieldMetadata getDepartment() {
		return department;
	}

	@Override
	@JsonProperty("country_code")
	public KeeperWritableDiscreteMetadata getCountryDiscrete() {
		return countryCode;
	}

	/**
	 * Written under state. The field has no JsonProperty, so it is read under its own name, which
	 * is the same key.
	 */
	@Override
	@JsonProperty("state")
	public KeeperWritableDiscreteMetadata getStateDiscrete() {
		return state;
	}

	@Override
	public ITextFieldMetadata getNeighbourhood() {
		return neighbourhood;
	}
}
