/*
 * Carries one contact phone into the booking request as four strings, and buildPhone converts a
 * PhoneDefinition into this shape.
 */
package com.ixnerex.checkout.v1.domain;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A contact phone in the shape the booking request sends. Null fields are left out of the JSON.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DefaultPhoneDefinition implements Serializable {

	private static final long serialVersionUID = 3513040335306392218L;

	private String type;

	/**
	 * Written under snake_case keys, as is area_code below, while the Java names stay camelCase.
	 */
	@JsonProperty("country_code")
	private String countryCode;

	@JsonProperty("area_code")
	private String areaCode;

	private String number;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	/**
	 * Copies the four fields one to one with no checks or changes. The argument must be non-null,
	 * since its getters are called directly and a null throws NullPointerException. Each call
	 * returns a new object.
	 */
	public static DefaultPhoneDefinition buildPhone(PhoneDefinition phoneDefinition) {
		DefaultPhoneDefinition defaultPhoneDefinition = new DefaultPhoneDefinition();
		defaultPhoneDefinition.setType(phoneDefinition.getType());
		defaultPhoneDefinition.setCountryCode(phoneDefinition.getCountryCode());
		defaultPhoneDefinition.setAreaCode(phoneDefinition.getAreaCode());
		defaultPhoneDefinition.setNumber(phoneDefinition.getNumber());
		return defaultPhoneDefinition;
	}
}
