/*
 * Describes the phone input of a package booking form: a discrete type field plus text fields for
 * country code, area code and number, read through the AbstractPhoneDefinitionMetadata getters.
 * Jackson fills them from JSON; JsonProperty maps country_code and area_code, while type and
 * number bind through their setter names.
 */
package com.ixnerex.domain.packages;

import com.ixnerex.domain.booking.AbstractPhoneDefinitionMetadata;
import com.ixnerex.domain.booking.IDiscreteFieldMetadata;
import com.ixnerex.domain.booking.ITextFieldMetadata;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PackagesPhoneDefinitionMetadata extends AbstractPhoneDefinitionMetadata {

	private static final long				serialVersionUID	= 906374221818065769L;

	/**
	 * This is a discrete field rather than a text field, so getType returns it as
	 * IDiscreteFieldMetadata.
	 */
	private PackagesBookingDiscreteFieldMetaData	type;

	@JsonProperty("country_code")
	private PackagesBookingTextFieldMetaData	countryCode;

	@JsonProperty("area_code")
	private PackagesBookingTextFieldMetaData	areaCode;

	private PackagesBookingTextFieldMetaData	number;

	public PackagesPhoneDefinitionMetadata() {
	}

	public void setType(PackagesBookingDiscreteFieldMetaData type) {
		this.type = type;
	}

	public void setCountryCode(PackagesBookingTextFieldMetaData countryCode) {
		this.countryCode = countryCode;
	}

	public void setAreaCode(PackagesBookingTextFieldMetaData areaCode) {
		this.areaCode = areaCode;
	}

	public void setNumber(PackagesBookingTextFieldMetaData number) {
		this.number = number;
	}

	@Override
	public IDiscreteFieldMetadata getType() {
		return type;
	}

	@Override
	public ITextFieldMetadata getCountryCode() {
		return countryCode;
	}

	@Override
	public ITextFieldMetadata getAreaCode() {
		return areaCode;
	}

	@Override
	public ITextFieldMetadata getNumber() {
		return number;
	}


}
