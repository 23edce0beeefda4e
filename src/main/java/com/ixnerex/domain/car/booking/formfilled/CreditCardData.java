/*
 * Holds the card details of a car booking, all as Strings. Jackson sends the annotated fields
 * under snake_case keys and the rest under their own names. Because of NON_NULL, only the fields
 * that were set appear in the body.
 */
package com.ixnerex.domain.car.booking.formfilled;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The card a car booking is paid with. Null fields are omitted.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CreditCardData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String number;
	@JsonProperty("owner_name")
	private String ownerName;
	/**
	 * Document and gender have no annotation, so their JSON keys are the field names themselves.
	 */
	private String document;
	private String gender;
	@JsonProperty("security_code")
	private String securityCode;
	/**
	 * Month and year go out as separate keys. They match the two parts that CardDefinition's
	 * getExpirationMonth and getExpirationYear return from its expiration.
	 */
	@JsonProperty("expiration_month")
	private String expirationMonth;
	@JsonProperty("expiration_year")
	private String expirationYear;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getDocument() {
		return document;
	}

	public void setDocument(String document) {
		this.document = document;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getSecurityCode() {
		return securityCode;
	}

	public void setSecurityCode(String securityCode) {
		this.securityCode = securityCode;
	}

	public String getExpirationMonth() {
		return expirationMonth;
	}

	public void setExpirationMonth(String expirationMonth) {
		this.expirationMonth = expirationMonth;
	}

	public String getExpirationYear() {
		return expirationYear;
	}

	public void setExpirationYear(String expirationYear) {
		this.expirationYear = expirationYear;
	}
}
