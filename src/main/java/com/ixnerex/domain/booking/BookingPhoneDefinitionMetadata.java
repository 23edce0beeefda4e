/*
 * Carries the field metadata for one phone entry, split into type, country code, area code and
 * number, each a BookingFieldMetadata set and read on its own. Every getter overrides the abstract
 * parent with the concrete booking type and returns null until set.
 */
package com.ixnerex.domain.booking;

public class BookingPhoneDefinitionMetadata extends AbstractPhoneDefinitionMetadata {

	private static final long serialVersionUID = -7050749220258842197L;
	
	/**
	 * Here the type is itself field metadata, unlike the plain string type of the passenger
	 * definition.
	 */
	private BookingFieldMetadata	type;
	private BookingFieldMetadata	countryCode;
	private BookingFieldMetadata	areaCode;
	private BookingFieldMetadata	number;

	@Override
	public BookingFieldMetadata getType() {
		return type;
	}

	public void setType(BookingFieldMetadata type) {
		this.type = type;
	}
	
	@Override
	public BookingFieldMetadata getCountryCode() {
		return countryCode;
	}
	
	public void setCountryCode(BookingFieldMetadata countryCode) {
		this.countryCode = countryCode;
	}
	
	@Override
	public BookingFieldMetadata getAreaCode() {
		return areaCode;
	}
	
	public void setAreaCode(BookingFieldMetadata areaCode) {
		this.areaCode = areaCode;
	}
	
	@Override
	public BookingFieldMetadata getNumber() {
		return number;
	}
	
	public void setNumber(BookingFieldMetadata number) {
		this.number = number;
	}

}
