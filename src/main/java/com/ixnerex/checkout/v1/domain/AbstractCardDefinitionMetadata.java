/*
 * Describes which card fields a payment form asks for. Each has method is a null check on one
 * abstract getter; card code, type, holder name and token have no such check, so callers test
 * those getters for null themselves.
 */
package com.ixnerex.checkout.v1.domain;

import java.io.Serializable;

public abstract class AbstractCardDefinitionMetadata implements Serializable {

	private static final long serialVersionUID = 6050047224823568168L;

	public boolean hasExpiration() {
		return getExpiration() != null;
	}

	/**
	 * Its name differs from the getter it reads: it checks getOwnerDocumentDefinition.
	 */
	public boolean hasDocumentOwnerDefinition() {
		return getOwnerDocumentDefinition() != null;
	}

	public boolean hasBank() {
		return getBank() != null;
	}

	public boolean hasOwnerName() {
		return getOwnerName() != null;
	}

	public boolean hasOwnerGender() {
		return getOwnerGender() != null;
	}

	public boolean hasSecurityCode() {
		return getSecurityCode() != null;
	}

	/**
	 * The booking input metadata's hasCreditCard relies on this to tell whether the card form asks
	 * for a number.
	 */
	public boolean hasNumber() {
		return getNumber() != null;
	}

	public abstract ITextFieldMetadata getBank();

	public abstract IDateFieldMetadata getExpiration();

	public abstract ITextFieldMetadata getNumber();

	public abstract AbstractDocumentDefinitionMetadata getOwnerDocumentDefinition();

	public abstract IDiscreteFieldMetadata getOwnerGender();

	public abstract ITextFieldMetadata getOwnerName();

	public abstract ITextFieldMetadata getSecurityCode();

	/**
	 * Card brand chosen for the payment, the card type, the holder name field and the vault token
	 * field; null where a form does not ask for them.
	 */
	public abstract ITextFieldMetadata getCardCode();

	public abstract IDiscreteFieldMetadata getType();

	public abstract ITextFieldMetadata getCardHolderName();

	public abstract ITextFieldMetadata getToken();
}
