/*
 * Holds a stored payment card with owner identity data, plus helpers to mask the number, compare
 * cards and fold in later card data. Identity rests on the card number: isSameAs, equals and
 * hashCode all use it, so two instances with the same number match whatever their other fields
 * hold. mergeFrom updates only owner, bank and expiry fields, and updates the card code only when
 * the incoming code carries an underscore-separated part. copy and copyFrom build separate
 * duplicates.
 */
package com.ixnerex.domain.mydespegar.user;

import com.ixnerex.account.domain.user.Gender;

import com.ixnerex.commons.repository.Entity;
import com.ixnerex.commons.utils.StringUtils;

import java.io.Serializable;

public class CreditCard extends Entity implements Serializable {

	private static final long serialVersionUID = 808413199639901235L;

	private String cardNumber;
	private String cardCode;
	private String cardDescription;
	private String expireDate;
	private String bank;
	private String ownerName;
	private String ownerIdNumber;
	private String ownerIdType;
	private Gender ownerGender;
	private boolean selected;

	public CreditCard() {
	}

	public CreditCard(String cardNumber, String cardCode, String expireDate, String bank, String ownerName,
			String ownerIdNumber, String ownerIdType, Gender ownerGender) {
		super();
		this.cardNumber = cardNumber;
		this.cardCode = cardCode;
		this.expireDate = expireDate;
		this.bank = bank;
		this.ownerName = ownerName;
		this.ownerIdNumber = ownerIdNumber;
		this.ownerIdType = ownerIdType;
		this.ownerGender = ownerGender;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	/**
	 * Replaces every digit with X, keeps all but the last four characters of that masked text,
	 * then appends a space and the last four original characters, so "4111111111111111" gives
	 * "XXXXXXXXXXXX 1111". Non-digit characters such as dashes stay as they are, and a number
	 * shorter than four characters makes substring throw.
	 */
	public String getCardNumberObfuscated() {
		int length = cardNumber.length();
		String lastDigits = cardNumber.substring(length - 4, length);
		return cardNumber.replaceAll("[0-9]", "X").substring(0, cardNumber.length() - 4) + " " + lastDigits;
	}

	/**
	 * Returns the same four-character tail that the masked form shows, and also throws for numbers
	 * shorter than four characters.
	 */
	public String getLastDigits() {
		int length = cardNumber.length();
		return cardNumber.substring(length - 4, length);
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getCardCode() {
		return cardCode;
	}

	public void setCardCode(String cardType) {
		this.cardCode = cardType;
	}

	public String getCardDescription() {
		return cardDescription;
	}

	public void setCardDescription(String cardDescription) {
		this.cardDescription = cardDescription;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getOwnerIdNumber() {
		return ownerIdNumber;
	}

	public void setOwnerIdNumber(String ownerIdNumber) {
		this.ownerIdNumber = ownerIdNumber;
	}

	public String getOwnerIdType() {
		return ownerIdType;
	}

	public void setOwnerIdType(String ownerIdType) {
		this.ownerIdType = ownerIdType;
	}

	public Gender getOwnerGender() {
		return ownerGender;
	}

	public void setOwnerGender(Gender ownerGender) {
		this.ownerGender = ownerGender;
	}

	/**
	 * Compares only card numbers, case-sensitively; a null number on this card throws
	 * NullPointerException.
	 */
	public boolean isSameAs(CreditCard other) {
		return cardNumber.equals(other.cardNumber);
	}

	/**
	 * Keeps at most the first two characters, so "AB_7" gives "AB" and "A" stays "A".
	 */
	public String getCardCodeWithoutBank() {
		return cardCode.length() > 2 ? cardCode.substring(0, 2) : cardCode;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((cardNumber == null) ? 0 : cardNumber.hashCode());
		return result;
	}

	/**
	 * Equality needs the superclass check to pass first, then the same runtime class, then an
	 * equal card number, which is the field that hashCode mixes in.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if (this == obj) {
			result = true;
		} else if (super.equals(obj)) {
			if (getClass() != obj.getClass()) {
				result = false;
			} else {
				CreditCard other = (CreditCard) obj;
				result = isSameAs(other);
			}
		}
		return result;
	}

	/**
	 * Blank or empty incoming strings keep the stored value and a null gender keeps the stored
	 * gender; the card number, description and selection are never touched.
	 */
	public void mergeFrom(CreditCard newCreditCard) {
		bank = replaceIfNotBlankString(bank, newCreditCard.bank);
		expireDate = replaceIfNotBlankString(expireDate, newCreditCard.expireDate);
		ownerIdNumber = replaceIfNotBlankString(ownerIdNumber, newCreditCard.ownerIdNumber);
		ownerIdType = replaceIfNotBlankString(ownerIdType, newCreditCard.ownerIdType);
		ownerName = replaceIfNotBlankString(ownerName, newCreditCard.ownerName);
		if (newCreditCard.ownerGender != null) {
			ownerGender = newCreditCard.ownerGender;
		}
		// Only a code containing "_" replaces the stored one, so an incoming plain "AB" leaves a
		// stored "AB_7" in place.
		if (newCreditCard.hasBankCode()) {
			cardCode = newCreditCard.cardCode;
		}
	}

	private String replaceIfNotBlankString(String storedString, String newString) {
		return !StringUtils.isEmpty(newString) ? newString : storedString;
	}

	private boolean hasBankCode() {
		return cardCode.contains("_");
	}

	/**
	 * Copies every data field including the description, but leaves selection and inherited entity
	 * state unchanged.
	 */
	public void copyFrom(CreditCard other) {
		this.cardNumber = other.cardNumber;
		this.cardCode = other.cardCode;
		this.expireDate = other.expireDate;
		this.bank = other.bank;
		this.ownerName = other.ownerName;
		this.ownerIdNumber = other.ownerIdNumber;
		this.ownerIdType = other.ownerIdType;
		this.ownerGender = other.ownerGender;
		this.cardDescription = other.cardDescription;
	}

	/**
	 * Unlike copyFrom, the new card gets no description and starts unselected.
	 */
	public CreditCard copy() {
		return new CreditCard(cardNumber, cardCode, expireDate, bank, ownerName, ownerIdNumber, ownerIdType,
				ownerGender);
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Returns false when either argument is blank. Otherwise both gender branches run the same
	 * document check, so the result depends only on whether type and number match the stored ones,
	 * ignoring case.
	 */
	public boolean isSameOwner(String documentType, String documentNumber, Gender gender) {
		boolean result = true;
		if (StringUtils.isBlank(documentType) || StringUtils.isBlank(documentNumber)) {
			result = false;
		} else {
			if (ownerGender != null && ownerGender.equals(gender)) {
				if (!isSameDocument(documentType, documentNumber)) {
					result = false;
				}
			} else {
				if (!isSameDocument(documentType, documentNumber)) {
					result = false;
				}
			}
		}
		return result;
	}

	/**
	 * A null stored number or type never matches.
	 */
	private boolean isSameDocument(String documentType, String documentNumber) {
		return (ownerIdNumber != null && ownerIdNumber.equalsIgnoreCase(documentNumber)) && (ownerIdType != null && ownerIdType.equalsIgnoreCase(documentType));
	}

}
