/*
 * Collects checkout definitions for a contact, two installment plans and two cards through
 * setters, then turns them into user-profile objects on request. buildContact writes the contact
 * email into a given Email and appends one Phone per phone definition to a given list, both marked
 * PENDING for sync. buildCreditCard and buildSecondaryCreditCard each pair a card definition with
 * the installment definition of the same rank and delegate to the public two-argument overload.
 * That overload copies only non-blank fields into a new CreditCard. The setters must run before
 * the build calls; an unset contact or card definition makes its build step do nothing or return
 * null.
 */
package com.ixnerex.domain.mydespegar.user;

import com.ixnerex.account.domain.user.Gender;

import static com.ixnerex.commons.utils.StringUtils.isNotBlank;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.booking.CardDefinition;
import com.ixnerex.domain.booking.ContactDefinition;
import com.ixnerex.checkout.v1.domain.DocumentDefinition;
import com.ixnerex.checkout.v1.domain.InstallmentDefinition;
import com.ixnerex.checkout.v1.domain.PhoneDefinition;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class TravellerBuilder implements Serializable {

	private static final long serialVersionUID = 2018237207360475269L;

	private ContactDefinition contactDefinition;

	/**
	 * Each installment definition is read only together with the card of the same rank: the
	 * primary one with creditCarDefinition, the secondary one with secondaryCardDefinition.
	 */
	private InstallmentDefinition installmentDefinition;
	private InstallmentDefinition secondaryInstallmentDefinition;

	private CardDefinition creditCarDefinition;
	private CardDefinition secondaryCardDefinition;

	public void setContact(ContactDefinition contact) {
		this.contactDefinition = contact;
	}

	public void setInstallment(InstallmentDefinition installment) {
		this.installmentDefinition = installment;
	}

	public void setSecondaryInstallmentDefinition(InstallmentDefinition secondaryInstallmentDefinition) {
		this.secondaryInstallmentDefinition = secondaryInstallmentDefinition;
	}

	public void setCreditCard(CardDefinition creditCard) {
		this.creditCarDefinition = creditCard;
	}

	public void setSecondaryCardDefinition(CardDefinition secondaryCardDefinition) {
		this.secondaryCardDefinition = secondaryCardDefinition;
	}

	/**
	 * Works by changing its arguments instead of returning a value. The email is overwritten only
	 * when the contact email is non-blank, so a blank one leaves the passed Email untouched.
	 * Phones are appended after any existing entries, and the contact's phone definition
	 * collection must be non-null.
	 */
	public void buildContact(Email email, List<Phone> phones) {
		if (contactDefinition == null)
			return;

		String emailString = contactDefinition.getEmail();
		if (isNotBlank(emailString)) {
			email.setEmail(emailString);
			email.setSyncStatus(SyncStatus.PENDING);
		}

		Iterator<PhoneDefinition> iterator = contactDefinition.getPhoneDefinitions().iterator();
		while (iterator.hasNext()) {
			PhoneDefinition phoneDefinition = iterator.next();
			Phone phone = createPhoneFromDefinition(phoneDefinition);
			phones.add(phone);
		}
	}

	/**
	 * Copies each non-blank phone part and leaves the Phone's defaults for blank ones; a null
	 * definition yields null instead of a Phone.
	 */
	private Phone createPhoneFromDefinition(PhoneDefinition phoneDefinition) {
		Phone phone = null;
		if (phoneDefinition != null) {
			phone = new Phone();
			String countryCode = phoneDefinition.getCountryCode();
			String areaCode = phoneDefinition.getAreaCode();
			String number = phoneDefinition.getNumber();
			String type = phoneDefinition.getType();
			if (isNotBlank(countryCode))
				phone.setCountryCode(countryCode);
			if (isNotBlank(areaCode))
				phone.setAreaCode(areaCode);
			if (isNotBlank(number))
				phone.setNumber(number);
			if (isNotBlank(type))
				phone.setType(type);
			phone.setSyncStatus(SyncStatus.PENDING);
		}
		return phone;
	}

	public CreditCard buildCreditCard() {
		return buildCreditCard(this.creditCarDefinition, this.installmentDefinition);
	}

	public CreditCard buildSecondaryCreditCard() {
		return buildCreditCard(this.secondaryCardDefinition, this.secondaryInstallmentDefinition);
	}

	/**
	 * Returns null when there is no card or its number is blank, so callers must handle a missing
	 * card. A blank bank, expiration, owner name or gender stays null. The owner document type is
	 * copied only when non-blank, but its number is copied as is.
	 */
	public CreditCard buildCreditCard(CardDefinition creditCarDefinition, InstallmentDefinition installmentDefinition) {
		if (creditCarDefinition == null || !isNotBlank(creditCarDefinition.getNumber())) {
			return null;
		}

		String cardNumber = creditCarDefinition.getNumber();
		String cardCode = null;
		String bank = null;
		String expiration = null;
		String ownerName = null;
		Gender ownerGender = null;
		String ownerIdType = null;
		String ownerIdNumber = null;

		if (isNotBlank(cardNumber)) {

			if (isNotBlank(creditCarDefinition.getBank()))
				bank = creditCarDefinition.getBank();

			if (isNotBlank(creditCarDefinition.getExpiration()))
				expiration = creditCarDefinition.getExpiration();

			if (isNotBlank(creditCarDefinition.getOwnerName()))
				ownerName = creditCarDefinition.getOwnerName();

			if (isNotBlank(creditCarDefinition.getOwnerGender()))
				ownerGender = Gender.findByInitial(creditCarDefinition.getOwnerGender());

			DocumentDefinition ownerDoc = creditCarDefinition.getOwnerDocumentDefinition();
			if (ownerDoc != null) {
				if (isNotBlank(ownerDoc.getType()))
					ownerIdType = ownerDoc.getType();
				ownerIdNumber = ownerDoc.getNumber();

			}

			// The installment's complete code is used only when the card has no code of its own.
			// Otherwise the bank code is appended to a non-empty card code, e.g. code "VI" with bank code "12" gives
			// "VI_12".
			if(StringUtils.isEmpty(creditCarDefinition.getCardCode()) && installmentDefinition != null){
				cardCode = installmentDefinition.getCompleteCardCode();
			} else {
				cardCode = creditCarDefinition.getCardCode();
				String bankCode = creditCarDefinition.getBankCode();
				if(StringUtils.isNotEmpty(cardCode) && StringUtils.isNotEmpty(bankCode)) {
					cardCode += "_" + bankCode;
				}
			}

		}

		// The argument order differs from the local declarations: expiration comes before bank,
		// and the owner id number comes before the owner id type.
		return new CreditCard(cardNumber, cardCode, expiration, bank, ownerName, ownerIdNumber, ownerIdType,
				ownerGender);
	}

}
