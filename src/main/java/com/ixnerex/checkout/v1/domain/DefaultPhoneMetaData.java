/*
 * Receives the phone field rules from JSON and serves them through the abstract phone metadata
 * getters: type as a choice among options, the other three as text fields. Setters take the
 * concrete Default* classes so Jackson knows what to build.
 */
package com.ixnerex.checkout.v1.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Contact phone metadata as the booking services send it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DefaultPhoneMetaData extends AbstractPhoneDefinitionMetadata {

	private static final long serialVersionUID = 76451845728394496L;

	private DefaultBookingDiscreteFieldMetaData type;

	/**
	 * Read from snake_case keys, as is area_code below; a missing key leaves the field null.
	 */
	@JsonProperty("country_code")
	private DefaultBookingTextFieldMetaData countryCode;

	@JsonProperty("area_code")
	private DefaultBookingTextFieldMetaData areaCode;

	private DefaultBookingTextFieldMetaData number;

	@Override
	public IDiscreteFieldMetadata getType() {
		return type;
	}

	public void setType(DefaultBookingDiscreteFieldMetaData type) {
		this.type = type;
	}

	@Override
	public ITextFieldMetadata getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(DefaultBookingTextFieldMetaData countryCode) {
		this.countryCode = countryCode;
	}

	@Override
	public ITextFieldMetadata getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(DefaultBookingTextFieldMetaData areaCode) {
		this.areaCode = areaCode;
	}

	@Override
	public ITextFieldMetadata getNumber() {
		return number;
	}

	public void setNumber(DefaultBookingTextFieldMetaData number) {
		this.number = number;
	}
}
