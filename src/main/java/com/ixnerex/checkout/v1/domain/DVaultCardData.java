package com.ixnerex.checkout.v1.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The card data posted to the vault to get a secure token. The booking then sends the token
 * (buildTokenizedCard) instead of the card number.
 */
public class DVaultCardData implements Serializable {

	private static final long serialVersionUID = -3225924407519734005L;

	private String number;
	private String expiration;

	@JsonProperty("security_code")
	private String securityCode;

	private String bank;

	@JsonProperty("brand_code")
	private String brandCode;

	@JsonProperty("holder_name")
	private String holderName;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getExpiration() {
		return expiration;
	}

	public void setExpiration(String expiration) {
		this.expiration = expiration;
	}

	public String getSecurityCode() {
		return securityCode;
	}

	public void setSecurityCode(String securityCode) {
		this.securityCode = securityCode;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getBrandCode() {
		return brandCode;
	}

	public void setBrandCode(String brandCode) {
		this.brandCode = brandCode;
	}

	public String getHolderName() {
		return holderName;
	}

	public void setHolderName(String holderName) {
		this.holderName = holderName;
	}

	/**
	 * The card of a built payment as vault data; the owner name becomes the holder name and the
	 * installment's card code (when an installment was chosen) the brand code.
	 */
	public static DVaultCardData toDVaultCardData(DefaultPaymentDefinition paymentDefinition) {
		DefaultCardDefinition card = paymentDefinition.getCard();
		DVaultCardData dVaultCardData = new DVaultCardData();
		dVaultCardData.setNumber(card.getNumber());
		dVaultCardData.setExpiration(card.getExpiration());
		dVaultCardData.setSecurityCode(card.getSecurityCode());
		dVaultCardData.setBank(card.getBank());
		dVaultCardData.setHolderName(card.getOwnerName());
		if (paymentDefinition.getInstallment() != null) {
			dVaultCardData.setBrandCode(paymentDefinition.getInstallment().getCardCode());
		}
		return dVaultCardData;
	}

	/**
	 * The card of a filled-in form (the field values of its card metadata) as vault data; the
	 * holder name falls back to the owner name, and the card code is the brand code.
	 */
	public static DVaultCardData toDVaultCardData(AbstractCardDefinitionMetadata cardMetadata) {
		DVaultCardData dVaultCardData = new DVaultCardData();
		dVaultCardData.setNumber(valueOf(cardMetadata.getNumber()));
		dVaultCardData.setExpiration(valueOf(cardMetadata.getExpiration()));
		dVaultCardData.setSecurityCode(valueOf(cardMetadata.getSecurityCode()));
		dVaultCardData.setBank(valueOf(cardMetadata.getBank()));
		String holderName = valueOf(cardMetadata.getCardHolderName());
		dVaultCardData.setHolderName(holderName != null ? holderName : valueOf(cardMetadata.getOwnerName()));
		dVaultCardData.setBrandCode(valueOf(cardMetadata.getCardCode()));
		return dVaultCardData;
	}

	private static String valueOf(IFieldMetadata field) {
		return field != null ? field.getValue() : null;
	}

	/**
	 * A card that carries the secure token in place of number, expiration and security code. The
	 * owner document is copied only when present.
	 */
	public static DefaultCardDefinition buildTokenizedCard(CardDefinition cardDefinition, String secureToken) {
		DefaultCardDefinition tokenizedCard = new DefaultCardDefinition();
		tokenizedCard.setToken(secureToken);
		tokenizedCard.setOwnerName(cardDefinition.getOwnerName());
		tokenizedCard.setOwnerGender(cardDefinition.getOwnerGender());
		tokenizedCard.setBank(cardDefinition.getBank());
		if (cardDefinition.getOwnerDocumentDefinition() != null) {
			tokenizedCard.setOwnerDocument(DefaultDocumentDefinition.buildDocument(cardDefinition.getOwnerDocumentDefinition()));
		}
		return tokenizedCard;
	}
}
