/*
 * Holds the chosen installment for the booking JSON, with snake_case keys for the codes, and
 * buildInstallment copies it one to one from an InstallmentDefinition. DVaultCardData reads its
 * card code as the vault brand code, so the installment choice also decides the brand sent with
 * the card.
 */
package com.ixnerex.checkout.v1.domain;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The chosen installment option in the shape the booking request sends: the card (brand, type,
 * bank) and the number of installments.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DefaultInstallmentDefinition implements Serializable {

	private static final long serialVersionUID = -7390245186930233540L;

	@JsonProperty("card_code")
	private String cardCode;

	@JsonProperty("card_type")
	private String cardType;

	@JsonProperty("bank_code")
	private String bankCode;

	/**
	 * The count is kept as text, exactly as the InstallmentDefinition gives it; no parsing or
	 * range check is done here.
	 */
	private String quantity;

	public String getCardCode() {
		return cardCode;
	}

	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	/**
	 * Callers must pass a non-null definition, because every getter is read from it without a
	 * check.
	 */
	public static DefaultInstallmentDefinition buildInstallment(InstallmentDefinition installmentDefinition) {
		DefaultInstallmentDefinition defaultInstallmentDefinition = new DefaultInstallmentDefinition();
		defaultInstallmentDefinition.setCardCode(installmentDefinition.getCardCode());
		defaultInstallmentDefinition.setCardType(installmentDefinition.getCardType());
		defaultInstallmentDefinition.setBankCode(installmentDefinition.getBankCode());
		defaultInstallmentDefinition.setQuantity(installmentDefinition.getQuantity());
		return defaultInstallmentDefinition;
	}
}
