/*
 * Holds the contact phone of a car booking in parts. Null parts are left out of the JSON, so a
 * phone with no area code sends only the parts that were set.
 */
package com.ixnerex.domain.car.booking.formfilled;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The contact phone sent with a car booking. Null fields are omitted.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PhoneData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	@JsonProperty("country_code")
	private String countryCode;
	@JsonProperty("area_code")
	private String areaCode;
	/**
	 * In Java the field is called lineNumber, but its JSON key is "number", the same name
	 * PhoneInputDefinition uses for this part.
	 */
	@JsonProperty("number")
	private String lineNumber;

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

	public String getLineNumber() {
		return lineNumber;
	}

	public void setLineNumber(String lineNumber) {
		this.lineNumber = lineNumber;
	}
}
