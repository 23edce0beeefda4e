/*
 * Flattened card data: owner name, number, expiration, owner document, bank, owner gender,
 * security code and the source CreditCard. setData fills it from a CreditCard, copying only the
 * parts the card metadata asks for. getOwnerGenderForCheckout maps the stored gender onto a
 * field's options.
 */
package com.ixnerex.domain.booking;

import com.ixnerex.checkout.v1.domain.DocumentDefinition;

import com.ixnerex.domain.mydespegar.user.CreditCard;

import java.io.Serializable;

public class NormalizedCardDefinition implements Serializable {
	private static final long serialVersionUID = 5358531884288112390L;

	private String ownerName;
	private String number;
	private String expiration;
	private DocumentDefinition ownerDocumentDefinition;
	private String bank;
	private String ownerGender;
	private CreditCard originalCreditCard;
	private String securityCode;

	public String getSecurityCode() {
		return securityCode;
	}

	public void setSecurityCode(String securityCode) {
		this.securityCode = securityCode;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public String getNumber() {
		return number;
	}

	public String getExpiration() {
		return expiration;
	}

	public DocumentDefinition getOwnerDocumentDefinition() {
		return ownerDocumentDefinition;
	}

	public String getBank() {
		return bank;
	}

	public String getOwnerGender() {
		return ownerGender;
	}

	public void setOriginalCreditCard(CreditCard originalCreditCard) {
		this.originalCreditCard = originalCreditCard;
	}

	public CreditCard getOriginalCreditCard() {
		return originalCreditCard;
	}

	/**
	 * Delegates to AbstractOption.getFirstOptionKeyFromInitial with the stored gender string and
	 * the field's options metadata.
	 */
	public String getOwnerGenderForCheckout(IDiscreteFieldMetadata metadata) {
		return AbstractOption.getFirstOptionKeyFromInitial(ownerGender, metadata);
	}

	/**
	 * The metadata must be non-null whenever a card is given. Fields the metadata does not request
	 * keep their earlier values. A null card clears six fields but leaves securityCode and
	 * originalCreditCard untouched.
	 */
	public void setData(CreditCard creditCard, AbstractCardDefinitionMetadata cardDefinitionMetadata) {
		if (creditCard != null) {
            if (cardDefinitionMetadata.hasOwnerName()) {
        	    this.ownerName = creditCard.getOwnerName();
            }
            if (cardDefinitionMetadata.hasNumber()) {
                this.number = creditCard.getCardNumber();
            }
            if (cardDefinitionMetadata.hasExpiration()) {
                this.expiration = creditCard.getExpireDate();
            }
            if (cardDefinitionMetadata.hasDocumentOwnerDefinition()) {
                // A new DocumentDefinition is built on each call, so one held earlier is replaced,
                // not changed.
                this.ownerDocumentDefinition = new DocumentDefinition();
                this.ownerDocumentDefinition.setType(creditCard.getOwnerIdType());
                this.ownerDocumentDefinition.setNumber(creditCard.getOwnerIdNumber());
            }
            if (cardDefinitionMetadata.hasBank()) {
                this.bank = creditCard.getBank();
            }
            // Stores the enum constant name. A card without a gender leaves the previous value in
            // place.
            if (cardDefinitionMetadata.hasOwnerGender() && creditCard.getOwnerGender() != null) {
                this.ownerGender = creditCard.getOwnerGender().name();
            }
        } else {
        	this.ownerName = null;
        	this.number = null;
        	this.expiration = null;
        	this.ownerDocumentDefinition = null;
        	this.bank = null;
        	this.ownerGender = null;
        }
	}

	public void setOwnerGender(String ownerGender) {
		this.ownerGender = ownerGender;
	}

	public void setOwnerDocumentDefinition(
			DocumentDefinition ownerDocumentDefinition) {
		this.ownerDocumentDefinition = ownerDocumentDefinition;
	}

	/**
	 * Drops only the security code; every other card field keeps its value.
	 */
	public void cleanSecurityCode() {
		securityCode = null;
	}
}
