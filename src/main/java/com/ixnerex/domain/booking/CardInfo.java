/*
 * Describes a selectable payment card: a display description, company and bank codes, a card code
 * and a card type. The full constructor derives a missing card code from company and bank and
 * defaults a missing type to CREDIT, while setters and the no-arg constructor store values as
 * given. Equality and hashing use the four codes but not the description, so two cards differing
 * only in name are equal, while toString shows only the description.
 */
package com.ixnerex.domain.booking;

import com.ixnerex.commons.utils.StringUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class CardInfo implements Serializable {

	private static final long	serialVersionUID	= -6528998130540552925L;

	/**
	 * Read and written under the JSON key name rather than cardDescription.
	 */
	@JsonProperty("name")
	private String				cardDescription;

	private String				cardCompanyCode;

	private String				bankCode;

	private String				cardCode;

	private String				cardType;

	public static final String	CREDIT_CARD_TYPE	= "CREDIT";

	public CardInfo() {
		// jackson
	}

	/**
	 * Passes null card code and type, so the full constructor derives the code from company and
	 * bank and sets the type to CREDIT.
	 */
	public CardInfo(String cardCompanyCode, String bankCode, String cardDescription) {
		this(null, cardCompanyCode, bankCode, cardDescription, null);
	}

	public CardInfo(String cardCode, String cardCompanyCode, String bankCode, String cardDescription, String cardType) {
		super();
		this.cardDescription = cardDescription;
		this.cardCompanyCode = cardCompanyCode;
		this.bankCode = bankCode;

		if (StringUtils.isNotBlank(cardCode)) {
			this.cardCode = cardCode;
		} else {
			// Builds the code from company and bank, e.g. company VI with bank 001 gives VI_001,
			// while a blank bank gives just VI; a null company is concatenated as the text null.
			this.cardCode = cardCompanyCode + (StringUtils.isNotBlank(bankCode) ? "_" + bankCode : "");
		}

		if (StringUtils.isNotBlank(cardType)) {
			this.cardType = cardType;
		} else {
			// Any null or blank type falls back to CREDIT_CARD_TYPE.
			this.cardType = CREDIT_CARD_TYPE;
		}
	}

	public String getCardDescription() {
		return cardDescription;
	}

	public void setCardDescription(String cardDescription) {
		this.cardDescription = cardDescription;
	}

	public String getCardCode() {
		return cardCode;
	}

	/**
	 * Unlike the constructor, no code is derived here; a null or blank value is stored as is.
	 */
	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}

	public String getCardCompanyCode() {
		return cardCompanyCode;
	}

	public void setCardCompanyCode(String cardCompanyCode) {
		this.cardCompanyCode = cardCompanyCode;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	/**
	 * Folds in the same four codes that equals compares and leaves out the description, so equal
	 * objects hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((bankCode == null) ? 0 : bankCode.hashCode());
		result = prime * result + ((cardCode == null) ? 0 : cardCode.hashCode());
		result = prime * result + ((cardCompanyCode == null) ? 0 : cardCompanyCode.hashCode());
		result = prime * result + ((cardType != null) ? cardType.hashCode() : 0);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same class, so an instance of a subclass never equals a plain
		// CardInfo.
		if (getClass() != obj.getClass())
			return false;
		CardInfo other = (CardInfo) obj;
		if (bankCode == null) {
			if (other.bankCode != null)
				return false;
		} else if (!bankCode.equals(other.bankCode))
			return false;
		if (cardCode == null) {
			if (other.cardCode != null)
				return false;
		} else if (!cardCode.equals(other.cardCode))
			return false;
		if (cardCompanyCode == null) {
			if (other.cardCompanyCode != null)
				return false;
		} else if (!cardCompanyCode.equals(other.cardCompanyCode))
			return false;

		if (cardType == null) {
			if (other.cardType != null)
				return false;
		} else if (!cardType.equals(other.cardType))
			return false;
		return true;
	}

	/**
	 * Returns only the description, which is null for an object built by the no-arg constructor
	 * until it is set.
	 */
	@Override
	public String toString() {
		return cardDescription;
	}

}
