/*
 * Describes a document type loaded from JSON: code, country, type, description and the checkout
 * kind it maps to. toString returns the description, so instances display by it, and
 * createNoSelectionOption builds a placeholder entry that carries only that text.
 */
package com.ixnerex.account.domain.user;

import android.content.Context;

import com.ixnerex.account.R;
import com.ixnerex.account.api.domain.user.IDocumentType;
import com.ixnerex.commons.repository.Entity;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A document type of one country ("DNI", "PAS"...), with the checkout kind it maps to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocumentType extends Entity implements IDocumentType {

	private static final long serialVersionUID = 2619470912573021465L;

	private String code;

	@JsonProperty("country_code")
	private String countryCode;

	private String type;

	private String description;

	/**
	 * Held as the enum; the JSON string comes in through setCheckoutType.
	 */
	private CheckoutDocumentType checkoutType;

	@Override
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public CheckoutDocumentType getCheckoutType() {
		return checkoutType;
	}

	/**
	 * Maps the checkout_type string through findByValue, so an unknown value leaves the field null
	 * instead of failing the read.
	 */
	@JsonProperty("checkout_type")
	public void setCheckoutType(String checkoutType) {
		this.checkoutType = CheckoutDocumentType.findByValue(checkoutType);
	}

	/**
	 * Sets the enum directly, for callers that already hold one.
	 */
	public void setCheckoutTypeObject(CheckoutDocumentType checkoutType) {
		this.checkoutType = checkoutType;
	}

	@Override
	public String toString() {
		return description;
	}

	/**
	 * The "choose one" entry shown first in a document type spinner: no code, the spinner's
	 * first-value text as description.
	 */
	public static DocumentType createNoSelectionOption(Context context) {
		// Code, country, type and checkout kind stay null, and only the description is set.
		DocumentType noSelectionOption = new DocumentType();
		noSelectionOption.setDescription(context.getString(R.string.spinner_first_value));
		return noSelectionOption;
	}
}
