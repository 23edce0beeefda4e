/*
 * Holds one payment card option (company, bank, card code, type and a display description) as a
 * serializable value that Jackson can bind. The full constructor fills in a missing card code and
 * type, so instances built through it always carry both. isSame matches an option by company, bank
 * and type ignoring case, while equals and hashCode compare the four codes exactly and leave the
 * description out.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.commons.utils.StringUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class CardInfo implements Serializable {

	/**
	 * Default card type applied by the full constructor when no type is given.
	 */
	public static final String CREDIT_CARD_TYPE = "CREDIT";

	private static final long serialVersionUID = -6528998130540552925L;

	/**
	 * Read from and written to JSON under the key "name"; toString returns it, but it takes no
	 * part in equals or hashCode.
	 */
	@JsonProperty("name")
	private String cardDescription;
	private String cardCompanyCode;
	private String bankCode;
	private String cardCode;
	private String cardType;

	public CardInfo() {}

	/**
	 * Passes null card code and type so the full constructor derives both.
	 */
	public CardInfo(String cardCompanyCode, String bankCode, String cardDescription) {
		this(null, cardCompanyCode, bankCode, cardDescription, null);
	}

	public CardInfo(String cardCode, String cardCompanyCode, String bankCode, String cardDescription, String cardType) {
		this.cardDescription = cardDescription;
		this.cardCompanyCode = cardCompanyCode;
		this.bankCode = bankCode;
		// A blank or null card code is derived from the company code, followed by an underscore
		// and the bank code when a bank code is present: company "AB" with bank "07" gives
		// "AB_07", and with a blank bank gives "AB".
		if (StringUtils.isNotBlank(cardCode)) {
			this.cardCode = cardCode;
		} else {
			this.cardCode = cardCompanyCode + (StringUtils.isNotBlank(bankCode) ? "_" + bankCode : "");
		}
		// A blank or null type falls back to CREDIT.
		if (StringUtils.isNotBlank(cardType)) {
			this.cardType = cardType;
		} else {
			this.cardType = CREDIT_CARD_TYPE;
		}
	}

	public String getCardDescription() {
		return this.cardDescription;
	}

	public void setCardDescription(String cardDescription) {
		this.cardDescription = cardDescription;
	}

	public String getCardCode() {
		return this.cardCode;
	}

	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}

	public String getCardCompanyCode() {
		return this.cardCompanyCode;
	}

	public void setCardCompanyCode(String cardCompanyCode) {
		this.cardCompanyCode = cardCompanyCode;
	}

	public String getBankCode() {
		return this.bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getCardType() {
		return this.cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	/**
	 * Compares company, bank and type ignoring case, but ignores the card code, so two options
	 * with different codes can still match here and yet not be equal.
	 */
	public boolean isSame(String companyCode, String bankCode, String type) {
		return StringUtils.equalsIgnoreCase(this.cardCompanyCode, companyCode)
				&& StringUtils.equalsIgnoreCase(this.bankCode, bankCode)
				&& StringUtils.equalsIgnoreCase(this.cardType, type);
	}

	/**
	 * Built from the same four codes that equals compares, so equal cards hash alike; a null field
	 * contributes 0.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.bankCode == null) ? 0 : this.bankCode.hashCode());
		result = prime * result + ((this.cardCode == null) ? 0 : this.cardCode.hashCode());
		result = prime * result + ((this.cardCompanyCode == null) ? 0 : this.cardCompanyCode.hashCode());
		result = prime * result + ((this.cardType == null) ? 0 : this.cardType.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CardInfo other = (CardInfo) obj;
		if (this.bankCode == null) {
			if (other.bankCode != null)
				return false;
		} else if (!this.bankCode.equals(other.bankCode))
			return false;
		if (this.cardCode == null) {
			if (other.cardCode != null)
				return false;
		} else if (!this.cardCode.equals(other.cardCode))
			return false;
		if (this.cardCompanyCode == null) {
			if (other.cardCompanyCode != null)
				return false;
		} else if (!this.cardCompanyCode.equals(other.cardCompanyCode))
			return false;
		if (this.cardType == null) {
			if (other.cardType != null)
				return false;
		} else if (!this.cardType.equals(other.cardType))
			return false;
		return true;
	}

	/**
	 * Returns the description, which is null for an instance made with the no-arg constructor
	 * until it is set.
	 */
	@Override
	public String toString() {
		return this.cardDescription;
	}
}
