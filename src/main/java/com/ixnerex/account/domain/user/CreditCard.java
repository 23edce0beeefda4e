/*
 * Represents a stored payment card with its owner data, and splits the card code on underscores to
 * expose the company, bank and type codes. Equality and hashing combine Entity's own checks with
 * the card number, while isSameAs compares the number alone. mergeFrom folds an incoming
 * ICreditCard into a stored card, and copyFrom and copy duplicate one card's data. The selected
 * flag lives only on the object: no constructor or copy sets it.
 */
package com.ixnerex.account.domain.user;

import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.commons.repository.Entity;
import com.ixnerex.commons.utils.StringUtils;

/**
 * A stored card. The card code is "COMPANY", "COMPANY_BANK" or "COMPANY_BANK_TYPE".
 */
public class CreditCard extends Entity implements ICreditCard {

	private static final long serialVersionUID = 808413199639901235L;

	private static final String CODE_SEPARATOR = "_";

	private String cardNumber;
	private String cardCode;
	private String cardDescription;
	private String expireDate;
	private String bank;
	private String ownerName;
	private String ownerIdNumber;
	private String ownerIdType;
	private Gender ownerGender;
	/**
	 * Starts false, and neither copy nor copyFrom carries it over.
	 */
	private boolean selected;

	public CreditCard() {
	}

	public CreditCard(String cardNumber, String cardCode, String cardDescription, String expireDate, String bank,
			String ownerName, String ownerIdNumber, String ownerIdType, Gender ownerGender) {
		this.cardNumber = cardNumber;
		this.cardCode = cardCode;
		this.cardDescription = cardDescription;
		this.expireDate = expireDate;
		this.bank = bank;
		this.ownerName = ownerName;
		this.ownerIdNumber = ownerIdNumber;
		this.ownerIdType = ownerIdType;
		this.ownerGender = ownerGender;
	}

	/**
	 * Copies every field through the main constructor and converts the owner gender with
	 * Gender.findByInitial. It then sets the id, which the main constructor leaves unset.
	 */
	public CreditCard(ICreditCard other) {
		this(other.getCardNumber(), other.getCardCode(), other.getCardDescription(), other.getExpireDate(),
				other.getBank(), other.getOwnerName(), other.getOwnerIdNumber(), other.getOwnerIdType(),
				Gender.findByInitial(other.getOwnerGender()));
		setId(other.getId());
	}

	@Override
	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	/**
	 * Needs at least four characters.
	 */
	@Override
	public String getLastDigits() {
		// For "4444333322221111", length 16 gives substring(12, 16), which is "1111".
		int length = cardNumber.length();
		return cardNumber.substring(length - 4, length);
	}

	/**
	 * Every digit but the last four masked, e.g. "XXXXXXXXXXXX 4444".
	 */
	public String getCardNumberObfuscated() {
		int length = cardNumber.length();
		// Each digit before the last four becomes X, so "4444333322221111" gives twelve X's, a
		// space and "1111"; non-digit characters in that part stay as they are.
		return cardNumber.substring(0, length - 4).replaceAll("[0-9]", "X") + " " + getLastDigits();
	}

	@Override
	public String getCardCode() {
		return cardCode;
	}

	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}

	private String getCodePart(int index) {
		if (cardCode == null) {
			return null;
		}
		// For "VI_BANK" the parts are VI and BANK, so index 0 gives VI, 1 gives BANK and 2 gives
		// null. An index past the end or a blank part also gives null.
		String[] parts = cardCode.split(CODE_SEPARATOR);
		return parts.length > index && StringUtils.isNotBlank(parts[index]) ? parts[index] : null;
	}

	@Override
	public String getCompanyCode() {
		return getCodePart(0);
	}

	@Override
	public String getBankCode() {
		return getCodePart(1);
	}

	@Override
	public String getCardType() {
		return getCodePart(2);
	}

	@Override
	public String getCardDescription() {
		return cardDescription;
	}

	@Override
	public void setCardDescription(String cardDescription) {
		this.cardDescription = cardDescription;
	}

	@Override
	public String getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	@Override
	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	@Override
	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	@Override
	public String getOwnerIdNumber() {
		return ownerIdNumber;
	}

	@Override
	public void setOwnerIdNumber(String ownerIdNumber) {
		this.ownerIdNumber = ownerIdNumber;
	}

	@Override
	public String getOwnerIdType() {
		return ownerIdType;
	}

	public void setOwnerIdType(String ownerIdType) {
		this.ownerIdType = ownerIdType;
	}

	@Override
	public Gender getOwnerGender() {
		return ownerGender;
	}

	public void setOwnerGender(Gender ownerGender) {
		this.ownerGender = ownerGender;
	}

	/**
	 * Cards match on card number alone.
	 */
	public boolean isSameAs(ICreditCard other) {
		return cardNumber != null && cardNumber.equals(other.getCardNumber());
	}

	@Override
	public int hashCode() {
		// Combines Entity's hash with the number's hash, so cards that are equal by equals also
		// hash alike.
		return 31 * super.hashCode() + ((cardNumber == null) ? 0 : cardNumber.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Requires the same runtime class as well as Entity equality and an equal card number, so
		// an instance of a subclass never equals a plain CreditCard.
		return super.equals(obj) && getClass() == obj.getClass() && isSameAs((CreditCard) obj);
	}

	/**
	 * Any field the new card leaves empty keeps its stored value. The card number and description
	 * are never touched. The code is replaced only when the new one names a bank.
	 */
	public void mergeFrom(ICreditCard newCreditCard) {
		bank = replaceIfNotBlank(bank, newCreditCard.getBank());
		expireDate = replaceIfNotBlank(expireDate, newCreditCard.getExpireDate());
		ownerIdNumber = replaceIfNotBlank(ownerIdNumber, newCreditCard.getOwnerIdNumber());
		ownerIdType = replaceIfNotBlank(ownerIdType, newCreditCard.getOwnerIdType());
		ownerName = replaceIfNotBlank(ownerName, newCreditCard.getOwnerName());
		// The gender changes only when the new card carries one, converted to this module's Gender
		// by findByInitial.
		if (newCreditCard.getOwnerGender() != null) {
			ownerGender = Gender.findByInitial(newCreditCard.getOwnerGender());
		}
		// A code without an underscore, such as a company code on its own, leaves the stored code
		// in place, so a stored bank and type are not lost.
		if (newCreditCard.getCardCode() != null && newCreditCard.getCardCode().contains(CODE_SEPARATOR)) {
			cardCode = newCreditCard.getCardCode();
		}
	}

	private String replaceIfNotBlank(String stored, String newString) {
		// The new value wins only when StringUtils.isEmpty reports it as not empty; otherwise the
		// stored value is kept, even if that is null.
		return !StringUtils.isEmpty(newString) ? newString : stored;
	}

	/**
	 * Unlike mergeFrom, this overwrites every data field, the number and description included. The
	 * id and the selected flag are left as they are.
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
	 * Builds a new card with the same data but no id and the selected flag false.
	 */
	public CreditCard copy() {
		return new CreditCard(cardNumber, cardCode, cardDescription, expireDate, bank, ownerName, ownerIdNumber,
				ownerIdType, ownerGender);
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}
}
