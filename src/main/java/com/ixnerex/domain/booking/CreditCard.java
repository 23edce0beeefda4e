/*
 * Describes the validation rules for one card: card and bank codes, a type, regexes for the
 * number, its length and the security code, and a list of allowed number lengths.
 * CreditCardLengthRegexSanitizer fills a blank lengthRegex from the longest entry of that list or
 * from matching catch-all cards, sorting the list in place as it does so. Equality and hashing
 * compare all seven fields, including the regexes and the lengths list in its current order.
 */
package com.ixnerex.domain.booking;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CreditCard implements Serializable {

	private static final long	serialVersionUID	= 4565279031648054221L;
	private String				cardCode;
	private String				bankCode;
	private String				cardType;
	private String				numberRegex;
	private String				lengthRegex;
	private String				codeRegex;

	/**
	 * Starts as an empty list rather than null, so a new card yields no length regex from it until
	 * lengths are added; the setter can still replace it with null.
	 */
	private List<Integer>		numberLenghts		= new ArrayList<Integer>();

	public String getCardCode() {
		return cardCode;
	}

	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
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

	public String getNumberRegex() {
		return numberRegex;
	}

	public void setNumberRegex(String numberRegex) {
		this.numberRegex = numberRegex;
	}

	public String getLengthRegex() {
		return lengthRegex;
	}

	public void setLengthRegex(String lengthRegex) {
		this.lengthRegex = lengthRegex;
	}

	public String getCodeRegex() {
		return codeRegex;
	}

	public void setCodeRegex(String codeRegex) {
		this.codeRegex = codeRegex;
	}

	/**
	 * Returns the live list, so the sanitizer's descending sort reorders this card's own lengths
	 * and with them the results of equals and hashCode.
	 */
	public List<Integer> getNumberLenghts() {
		return numberLenghts;
	}

	public void setNumberLenghts(List<Integer> numberLenghts) {
		this.numberLenghts = numberLenghts;
	}

	/**
	 * Combines all seven fields with the usual 31 multiplier; because lists hash by order, the
	 * same lengths in another order give a different hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((bankCode == null) ? 0 : bankCode.hashCode());
		result = prime * result + ((cardCode == null) ? 0 : cardCode.hashCode());
		result = prime * result + ((cardType == null) ? 0 : cardType.hashCode());
		result = prime * result + ((codeRegex == null) ? 0 : codeRegex.hashCode());
		result = prime * result + ((lengthRegex == null) ? 0 : lengthRegex.hashCode());
		result = prime * result + ((numberLenghts == null) ? 0 : numberLenghts.hashCode());
		result = prime * result + ((numberRegex == null) ? 0 : numberRegex.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;

		// Uses instanceof, so a subclass instance with the same field values can equal a
		// CreditCard, unlike CardInfo, which demands the exact class.
		if (!(obj instanceof CreditCard))
			return false;
		CreditCard other = (CreditCard) obj;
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
		if (cardType == null) {
			if (other.cardType != null)
				return false;
		} else if (!cardType.equals(other.cardType))
			return false;
		if (codeRegex == null) {
			if (other.codeRegex != null)
				return false;
		} else if (!codeRegex.equals(other.codeRegex))
			return false;
		if (lengthRegex == null) {
			if (other.lengthRegex != null)
				return false;
		} else if (!lengthRegex.equals(other.lengthRegex))
			return false;
		// List equality goes element by element in order, so lengths [16, 13] and [13, 16] are not
		// equal.
		if (numberLenghts == null) {
			if (other.numberLenghts != null)
				return false;
		} else if (!numberLenghts.equals(other.numberLenghts))
			return false;
		if (numberRegex == null) {
			if (other.numberRegex != null)
				return false;
		} else if (!numberRegex.equals(other.numberRegex))
			return false;
		return true;
	}
}
