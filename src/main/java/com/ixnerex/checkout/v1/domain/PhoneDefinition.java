package com.ixnerex.checkout.v1.domain;

import com.ixnerex.commons.utils.StringUtils;

import java.io.Serializable;

/**
 * A contact phone as the booking form collects it.
 */
public class PhoneDefinition implements Serializable {

	private static final long serialVersionUID = -2994683710146393360L;

	private String type;
	private String countryCode;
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
	 * Country code, area code and number joined with the separator; blank parts are skipped.
	 */
	public String getFullPhoneNumber(String separator) {
		return StringUtils.joinIgnoreBlanks(separator, countryCode, areaCode, number);
	}
}
