/*
 * Holds the card fields a payment form needs, filled from a stored user card through setData.
 * setData copies only the fields the card metadata asks for and clears them when no card is given.
 * The stored card itself is kept apart, and the security code and document number can be cleared
 * on their own. isSameOwnerAndGender compares two such definitions by owner document and gender.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.commons.utils.StringUtils;

import java.io.Serializable;

/**
 * The card data of a payment as the booking form holds it, whether typed or taken from a stored
 * card (kept as originalCreditCard).
 */
public class NormalizedCardDefinition implements Serializable {
	private static final long serialVersionUID = 5358531884288112390L;

	private String ownerName;
	private String number;
	private String expiration;
	private DocumentDefinition ownerDocumentDefinition;
	private String bank;
	private String ownerGender;
	/**
	 * Set only through setOriginalCreditCard; setData never touches it, so it survives a clear.
	 */
	private ICreditCard originalCreditCard;
	private String securityCode;
	private String description;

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

	public void setOriginalCreditCard(ICreditCard originalCreditCard) {
		this.originalCreditCard = originalCreditCard;
	}

	public ICreditCard getOriginalCreditCard() {
		return originalCreditCard;
	}

	/**
	 * The metadata option key whose text starts with the stored gender.
	 */
	public String getOwnerGenderForCheckout(IDiscreteFieldMetadata metadata) {
		return DiscreteFieldMetadataUtil.getFirstOptionKeyFromInitial(ownerGender, metadata);
	}

	/**
	 * Needs non-null metadata whenever creditCard is non-null. Fields the metadata doesn't ask for
	 * keep their earlier values, while description is always taken from the card.
	 */
	public void setData(ICreditCard creditCard, AbstractCardDefinitionMetadata cardDefinitionMetadata) {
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
				// A fresh DocumentDefinition is built each time, so one set through
				// setOwnerDocumentDefinition is replaced rather than changed.
				this.ownerDocumentDefinition = new DocumentDefinition();
				this.ownerDocumentDefinition.setType(creditCard.getOwnerIdType());
				this.ownerDocumentDefinition.setNumber(creditCard.getOwnerIdNumber());
			}
			if (cardDefinitionMetadata.hasBank()) {
				this.bank = creditCard.getBank();
			}
			this.description = creditCard.getCardDescription();
			// A null gender leaves any earlier value in place.
			if (cardDefinitionMetadata.hasOwnerGender() && creditCard.getOwnerGender() != null) {
				this.ownerGender = creditCard.getOwnerGender().getValue();
			}
		} else {
			// With no card, every data field is reset, but securityCode and originalCreditCard
			// keep their values.
			this.ownerName = null;
			this.number = null;
			this.expiration = null;
			this.ownerDocumentDefinition = null;
			this.bank = null;
			this.ownerGender = null;
			this.description = null;
		}
	}

	public void setOwnerGender(String ownerGender) {
		this.ownerGender = ownerGender;
	}

	public void setOwnerDocumentDefinition(DocumentDefinition ownerDocumentDefinition) {
		this.ownerDocumentDefinition = ownerDocumentDefinition;
	}

	public void cleanSecurityCode() {
		securityCode = null;
	}

	public void cleanOwnerDocumentNumber() {
		// Only the number is cleared; the document and its type stay.
		if (ownerDocumentDefinition != null) {
			ownerDocumentDefinition.setNumber(null);
		}
	}

	/**
	 * Compares the owner document (type and number) and/or the gender, ignoring case.
	 */
	public boolean isSameOwnerAndGender(NormalizedCardDefinition other, boolean compareDocuments, boolean compareGender) {
		boolean same = true;
		if (compareDocuments) {
			DocumentDefinition otherDocument = other.getOwnerDocumentDefinition();
			// Fails when either document is missing, including when both are; with
			// compareDocuments false, the documents are not looked at.
			same = ownerDocumentDefinition != null && otherDocument != null
					&& StringUtils.equalsIgnoreCase(ownerDocumentDefinition.getType(), otherDocument.getType())
					&& StringUtils.equalsIgnoreCase(ownerDocumentDefinition.getNumber(), otherDocument.getNumber());
		}
		if (same && compareGender) {
			// Checked only when the documents matched or were skipped, so a document mismatch
			// returns false without looking at the gender.
			same = StringUtils.equalsIgnoreCase(ownerGender, other.getOwnerGender());
		}
		return same;
	}

	/**
	 * The stored card's description, as the user's card list shows it.
	 */
	public String getDescription() {
		return description;
	}
}
