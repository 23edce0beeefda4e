/*
 * Receives, through Jackson, the description of every address field the booking form must show,
 * and exposes each one through the interface getters of its abstract parent. Each field is a
 * separate metadata object; a field the services leave out stays null, and keys this class does
 * not declare are ignored. Country and state each come in two forms, free text and a list of
 * options, under separate JSON keys, so both forms may be present at once.
 */
package com.ixnerex.checkout.v1.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Address form metadata as the booking services send it: one entry per field the form asks for.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DefaultAddressMetaData extends AbstractBillingAddressDefinitionMetadata {

	private static final long serialVersionUID = 968942390843643335L;

	private DefaultBookingTextFieldMetaData country;

	/**
	 * Under country_options the country arrives as a choice list; it sits next to the free-text
	 * country field, and neither one fills the other.
	 */
	@JsonProperty("country_options")
	private DefaultBookingDiscreteFieldMetaData countryDiscrete;

	private DefaultBookingTextFieldMetaData state;

	/**
	 * The state id has its own text field under state_id, apart from the state name and the
	 * state_options list, so a form may ask for any of the three.
	 */
	@JsonProperty("state_id")
	private DefaultBookingTextFieldMetaData stateOid;

	@JsonProperty("state_options")
	private DefaultBookingDiscreteFieldMetaData stateDiscrete;

	private DefaultBookingTextFieldMetaData city;

	/**
	 * The city has no options list here; besides the name there is only this id field under
	 * city_id.
	 */
	@JsonProperty("city_id")
	private DefaultBookingTextFieldMetaData cityOid;

	@JsonProperty("postal_code")
	private DefaultBookingTextFieldMetaData postalCode;

	private DefaultBookingTextFieldMetaData street;

	private DefaultBookingTextFieldMetaData number;

	private DefaultBookingTextFieldMetaData floor;

	private DefaultBookingTextFieldMetaData department;

	private DefaultBookingTextFieldMetaData neighbourhood;

	@Override
	public ITextFieldMetadata getCountry() {
		return country;
	}

	public void setCountry(DefaultBookingTextFieldMetaData country) {
		this.country = country;
	}

	@Override
	public IDiscreteFieldMetadata getCountryDiscrete() {
		return countryDiscrete;
	}

	public void setCountryDiscrete(DefaultBookingDiscreteFieldMetaData countryDiscrete) {
		this.countryDiscrete = countryDiscrete;
	}

	@Override
	public ITextFieldMetadata getState() {
		return state;
	}

	public void setState(DefaultBookingTextFieldMetaData state) {
		this.state = state;
	}

	@Override
	public ITextFieldMetadata getStateOid() {
		return stateOid;
	}

	public void setStateOid(DefaultBookingTextFieldMetaData stateOid) {
		this.stateOid = stateOid;
	}

	@Override
	public IDiscreteFieldMetadata getStateDiscrete() {
		return stateDiscrete;
	}

	public void setStateDiscrete(DefaultBookingDiscreteFieldMetaData stateDiscrete) {
		this.stateDiscrete = stateDiscrete;
	}

	@Override
	public ITextFieldMetadata getCity() {
		return city;
	}

	public void setCity(DefaultBookingTextFieldMetaData city) {
		this.city = city;
	}

	@Override
	public ITextFieldMetadata getCityOid() {
		return cityOid;
	}

	public void setCityOid(DefaultBookingTextFieldMetaData cityOid) {
		this.cityOid = cityOid;
	}

	@Override
	public ITextFieldMetadata getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(DefaultBookingTextFieldMetaData postalCode) {
		this.postalCode = postalCode;
	}

	/**
	 * This getter returns the concrete class instead of ITextFieldMetadata, a narrower return type
	 * that Java allows for an override, so callers that hold this class get the full type.
	 */
	@Override
	public DefaultBookingTextFieldMetaData getStreet() {
		return street;
	}

	public void setStreet(DefaultBookingTextFieldMetaData street) {
		this.street = street;
	}

	@Override
	public ITextFieldMetadata getNumber() {
		return number;
	}

	public void setNumber(DefaultBookingTextFieldMetaData number) {
		this.number = number;
	}

	@Override
	public ITextFieldMetadata getFloor() {
		return floor;
	}

	public void setFloor(DefaultBookingTextFieldMetaData floor) {
		this.floor = floor;
	}

	@Override
	public ITextFieldMetadata getDepartment() {
		return department;
	}

	public void setDepartment(DefaultBookingTextFieldMetaData department) {
		this.department = department;
	}

	@Override
	public ITextFieldMetadata getNeighbourhood() {
		return neighbourhood;
	}

	public void setNeighbourhood(DefaultBookingTextFieldMetaData neighbourhood) {
		this.neighbourhood = neighbourhood;
	}
}
