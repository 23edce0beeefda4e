/*
 * Copies a checkout phone definition into the packages form's contact phone, field by field in
 * buildPhone; Jackson writes country and area code under snake_case keys, and type and number
 * under their field names.
 */
package com.ixnerex.ui.packages;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixnerex.checkout.v1.domain.PhoneDefinition;

import java.io.Serializable;

/**
 * A contact phone as the packages checkout sends it. Null fields are left out.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PackagesPhoneDefinition implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	/**
	 * Only the JSON keys are snake_case; the accessors keep camelCase, so code that sets these
	 * fields does not depend on the wire names.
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
	 * Dereferences phoneDefinition at once, so it must not be null; any null part is kept as null
	 * and omitted from the JSON.
	 */
	public static PackagesPhoneDefinition buildPhone(PhoneDefinition phoneDefinition) {
		PackagesPhoneDefinition packagesPhoneDefinition = new PackagesPhoneDefinition();
		packagesPhoneDefinition.setType(phoneDefinition.getType());
		packagesPhoneDefinition.setCountryCode(phoneDefinition.getCountryCode());
		packagesPhoneDefinition.setAreaCode(phoneDefinition.getAreaCode());
		packagesPhoneDefinition.setNumber(phoneDefinition.getNumber());
		return packagesPhoneDefinition;
	}
}
