/*
 * Describes how to validate a card for one card code and bank code. It holds regular expressions
 * for the number, its length and the security code, plus the list of allowed number lengths. The
 * patterns arrive as strings from JSON and are not compiled or applied here. Equality and hashing
 * cover all seven data fields, so two rules read from separate responses compare equal when their
 * content matches.
 */
package com.ixnerex.account.domain.user;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CreditCardValidation implements Serializable{

	private static final long serialVersionUID = 1985929116755474653L;

	@JsonProperty("card_code")
	private String cardCode;
	
	@JsonProperty("bank_code")
	private String bankCode;
	
	@JsonProperty("card_type")
	private String cardType;
	
	@JsonProperty("number_regex")
	private String numberRegex;
	
	@JsonProperty("length_regex")
	private String lengthRegex;
	
	@JsonProperty("code_regex")
	private String codeRegex;
	
	@JsonProperty("number_lengths")
	private List<Integer> numberLenghts = new ArrayList<Integer>();
	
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

	public List<Integer> getNumberLenghts() {
		return numberLenghts;
	}

	public void setNumberLenghts(List<Integer> numberLenghts) {
		this.numberLenghts = numberLenghts;
	}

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
		// Uses instanceof, so an instance of a subclass can also compare equal to a plain
		// CreditCardValidation.
		if (!(obj instanceof CreditCardValidation))
			return false;
		CreditCardValidation other = (CreditCardValidation) obj;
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
		// The lists compare element by element and in order, so [16, 19] does not equal [19, 16].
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
