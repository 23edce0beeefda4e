/*
 * Concrete billing address definition holding one BookingFieldMetadata per address field, with a
 * plain getter and setter for each. The getters narrow the abstract ITextFieldMetadata return type
 * to BookingFieldMetadata. The inherited has methods test these fields for null.
 */
package com.ixnerex.domain.booking;

public class BookingBillingAddressDefinitionMetadata extends AbstractBillingAddressDefinitionMetadata {

	private static final long serialVersionUID = -5788218185402100888L;

	/**
	 * Fields stay null until set, and a null field makes the matching inherited has method return
	 * false.
	 */
	private BookingFieldMetadata country;
	private BookingFieldMetadata state;
	/**
	 * The invoice and payment hasState checks read stateOid alongside state, so setting either one
	 * marks the state as present.
	 */
	private BookingFieldMetadata stateOid;
	private BookingFieldMetadata city;
	private BookingFieldMetadata postalCode;
	private BookingFieldMetadata street;
	private BookingFieldMetadata number;
	private BookingFieldMetadata floor;
	private BookingFieldMetadata department;
	private BookingFieldMetadata cityOid;

	@Override
	public BookingFieldMetadata getCountry() {
		return country;
	}

	public void setCountry(BookingFieldMetadata country) {
		this.country = country;
	}

	@Override
	public BookingFieldMetadata getState() {
		return state;
	}

	public void setState(BookingFieldMetadata state) {
		this.state = state;
	}

	@Override
	public BookingFieldMetadata getStateOid() {
		return stateOid;
	}

	public void setStateOid(BookingFieldMetadata stateOid) {
		this.stateOid = stateOid;
	}

	@Override
	public BookingFieldMetadata getCity() {
		return city;
	}

	public void setCity(BookingFieldMetadata city) {
		this.city = city;
	}

	@Override
	public BookingFieldMetadata getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(BookingFieldMetadata postalCode) {
		this.postalCode = postalCode;
	}

	@Override
	public BookingFieldMetadata getStreet() {
		return street;
	}

	public void setStreet(BookingFieldMetadata street) {
		this.street = street;
	}

	@Override
	public BookingFieldMetadata getNumber() {
		return number;
	}

	public void setNumber(BookingFieldMetadata number) {
		this.number = number;
	}

	@Override
	public BookingFieldMetadata getFloor() {
		return floor;
	}

	public void setFloor(BookingFieldMetadata floor) {
		this.floor = floor;
	}

	@Override
	public BookingFieldMetadata getDepartment() {
		return department;
	}

	public void setDepartment(BookingFieldMetadata department) {
		this.department = department;
	}

	@Override
	public BookingFieldMetadata getCityOid() {
		return cityOid;
	}

	/**
	 * setCityId and setCityOid both write the cityOid field, so either name sets the same value
	 * and the later call wins.
	 */
	public void setCityId(BookingFieldMetadata cityOid) {
		this.cityOid = cityOid;
	}

	public void setCityOid(BookingFieldMetadata cityOid) {
		this.cityOid = cityOid;
	}

}
