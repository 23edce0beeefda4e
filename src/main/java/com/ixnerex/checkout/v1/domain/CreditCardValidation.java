/*
 * Carries the validation data of one card brand and bank as plain strings and a list, reads them
 * from the services' snake_case JSON keys through the field annotations, and hands them out
 * through the ICreditCardValidation getters. Keys the class does not declare are ignored on
 * reading. Nothing here compiles or applies the regex strings; it only stores them.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * The number, length and security code patterns of one card brand and bank, as the checkout
 * services send them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditCardValidation implements ICreditCardValidation, Serializable {

	private static final long serialVersionUID = -2135066203870546414L;

	/**
	 * The card_code and bank_code values together say which brand and bank these rules belong to;
	 * either stays null when the JSON lacks its key.
	 */
	@JsonProperty("card_code")
	private String cardCode;

	@JsonProperty("bank_code")
	private String bankCode;

	@JsonProperty("card_type")
	private String cardType;

	/**
	 * The list is stored and returned as the same instance, with no copy, so a caller that changes
	 * it changes this object too.
	 */
	@JsonProperty("number_lengths")
	private List<Integer> numberLenghts;

	@JsonProperty("number_regex")
	private String numberRegex;

	@JsonProperty("length_regex")
	private String lengthRegex;

	@JsonProperty("code_regex")
	private String codeRegex;

	@Override
	public String getCardCode() {
		return cardCode;
	}

	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}

	@Override
	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	@Override
	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	@Override
	public List<Integer> getNumberLenghts() {
		return numberLenghts;
	}

	public void setNumberLenghts(List<Integer> numberLenghts) {
		this.numberLenghts = numberLenghts;
	}

	@Override
	public String getNumberRegex() {
		return numberRegex;
	}

	public void setNumberRegex(String numberRegex) {
		this.numberRegex = numberRegex;
	}

	@Override
	public String getLengthRegex() {
		return lengthRegex;
	}

	public void setLengthRegex(String lengthRegex) {
		this.lengthRegex = lengthRegex;
	}

	@Override
	public String getCodeRegex() {
		return codeRegex;
	}

	public void setCodeRegex(String codeRegex) {
		this.codeRegex = codeRegex;
	}
}
