/*
 * Holds the phone field definitions and returns them as the concrete writable types, so callers
 * get fields that can carry a value back in the checkout request. Only type is an option field;
 * the country code, area code and number are text fields.
 */
package com.ixnerex.flights.domain.keeper;

import com.ixnerex.checkout.v1.domain.AbstractPhoneDefinitionMetadata;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A contact phone of the flight form: type, country code, area code and number.
 */
public class KeeperPhoneMetadata extends AbstractPhoneDefinitionMetadata {

	private static final long serialVersionUID = -2785346115391627066L;

	private KeeperWritableDiscreteMetadata type;

	/**
	 * Here the country code is a text field, whereas in the address form it is an option field.
	 */
	@JsonProperty("country_code")
	private KeeperWritableTextFieldMetadata countryCode;

	@JsonProperty("area_code")
	private KeeperWritableTextFieldMetadata areaCode;

	private KeeperWritableTextFieldMetadata number;

	@Override
	public KeeperWritableDiscreteMetadata getType() {
		return type;
	}

	public void setType(KeeperWritableDiscreteMetadata type) {
		this.type = type;
	}

	@Override
	public KeeperWritableTextFieldMetadata getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(KeeperWritableTextFieldMetadata countryCode) {
		this.countryCode = countryCode;
	}

	@Override
	public KeeperWritableTextFieldMetadata getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(KeeperWritableTextFieldMetadata areaCode) {
		this.areaCode = areaCode;
	}

	@Override
	public KeeperWritableTextFieldMetadata getNumber() {
		return number;
	}

	public void setNumber(KeeperWritableTextFieldMetadata number) {
		this.number = number;
	}
}
