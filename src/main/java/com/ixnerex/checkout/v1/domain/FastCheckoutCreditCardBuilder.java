package com.ixnerex.checkout.v1.domain;

import java.io.Serializable;

/**
 * Collects what a booking entered (contact, cards and their installments) so that it can be kept
 * in the user's profile for the next checkout. The primary and secondary cards each pair with
 * their own installment definition.
 */
public class FastCheckoutCreditCardBuilder implements Serializable {

	private static final long serialVersionUID = -3139203906418466254L;

	private ContactDefinition contactDefinition;
	private InstallmentDefinition installmentDefinition;
	private InstallmentDefinition secondaryInstallmentDefinition;
	private CardDefinition creditCardDefinition;
	private CardDefinition secondaryCardDefinition;

	public void setContact(ContactDefinition contact) {
		this.contactDefinition = contact;
	}

	public ContactDefinition getContact() {
		return contactDefinition;
	}

	public void setInstallment(InstallmentDefinition installment) {
		this.installmentDefinition = installment;
	}

	public InstallmentDefinition getInstallment() {
		return installmentDefinition;
	}

	public void setSecondaryInstallmentDefinition(InstallmentDefinition secondaryInstallmentDefinition) {
		this.secondaryInstallmentDefinition = secondaryInstallmentDefinition;
	}

	public InstallmentDefinition getSecondaryInstallmentDefinition() {
		return secondaryInstallmentDefinition;
	}

	public void setCreditCard(CardDefinition creditCard) {
		this.creditCardDefinition = creditCard;
	}

	public CardDefinition getCreditCard() {
		return creditCardDefinition;
	}

	public void setSecondaryCardDefinition(CardDefinition secondaryCardDefinition) {
		this.secondaryCardDefinition = secondaryCardDefinition;
	}

	public CardDefinition getSecondaryCardDefinition() {
		return secondaryCardDefinition;
	}
}
