/*
 * Holds the response to starting a packages checkout: checkout id, sign-in flag, tokenization
 * keys, form metadata, payment forms, terms URL, price and card validations. Payments arrive
 * either as one single form in payments or as a primary and secondary pair. Each build method
 * turns one of these forms into a normalized option list, and that list is null when the form is
 * absent. getAllPaymentWithInterest merges the with-interest options of all three forms, and
 * hasPaymentOptionWithInterest tests whether that merged list has any entries.
 */
package com.ixnerex.packages.domain.booking;

import com.ixnerex.checkout.v1.domain.CreditCardValidation;
import com.ixnerex.checkout.v1.domain.DefaultPaymentForm;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.PaymentFormWithMessages;
import com.ixnerex.checkout.v1.domain.PaymentMapi;
import com.ixnerex.checkout.v1.domain.TokenizationKey;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PackagesStartCheckoutResponse implements Serializable {
			
	private static final long serialVersionUID = -56856128780617707L;
	private String id;
	@JsonProperty( "sign_in_required" )
	private boolean signInRequired = false;
	
	@JsonProperty( "tokenization_keys" )
	private List<TokenizationKey> tokenizationKeys;

	/**
	 * Filled from the JSON key "form" through setForm and read back through getInputDefinition;
	 * hasStates depends on it.
	 */
	private PackagesInputDefinitionMetadata form;
	
	/**
	 * Used when the checkout has a single payment, and passed to the same helper that takes a
	 * DefaultPaymentForm.
	 */
	private PaymentFormWithMessages payments;
	
	@JsonProperty( "primary_payments" )
	private DefaultPaymentForm primaryPayments;
	
	@JsonProperty( "secondary_payments" )
	private DefaultPaymentForm secondaryPayments;
	
	@JsonProperty( "terms_and_conditions_url" )
	private String termsAndConditionsUrl;
	
	private PaymentPrice price;

	@JsonProperty( "card_validations" )
	private List<ICreditCardValidation> cardsValidations;
	
		
	public void setTokenizationKeys(List<TokenizationKey> tokenizationKeys) {
		this.tokenizationKeys = tokenizationKeys;
	}

	public List<TokenizationKey> getTokenizationKeys() {
		return tokenizationKeys;
	}
	
	public List<NormalizedPaymentOption> buildOnePaymentNormalizedPaymentOptions() {
		return buildNormalizedPaymentOptions(payments);
	}
	
	public List<NormalizedPaymentOption> buildRwoPaymentsPrimaryNormalizedPaymentOptions() {
		return buildNormalizedPaymentOptions(primaryPayments);
	}
	
	public List<NormalizedPaymentOption> buildTwoPaymentsSecondaryNormalizedPaymentsOptions() {
		return buildNormalizedPaymentOptions(secondaryPayments);
	}
	
	/**
	 * Returns null rather than an empty list when the form is absent, so callers of the three
	 * build methods must check for null.
	 */
	private List<NormalizedPaymentOption> buildNormalizedPaymentOptions(DefaultPaymentForm payments) {
		return payments != null ? payments.buildNormalizedPaymentOptions() : null;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public PackagesInputDefinitionMetadata getInputDefinition() {
		return this.form;
	}
	
	public void setForm(PackagesInputDefinitionMetadata form) {
		this.form = form;
	}

	/**
	 * Requires form to be set: with a null form this call throws NullPointerException.
	 */
	public boolean hasStates() {
		return form.hasState();
	}
	
	public PaymentFormWithMessages getPayments() {
		return this.payments;
	}

	public void setPayments(PaymentFormWithMessages payments) {
		this.payments = payments;
	}

	public PaymentPrice getPrice() {
		return this.price;
	}

	public void setPrice(PaymentPrice price) {
		this.price = price;
	}

	public void setPrimaryPayments(DefaultPaymentForm primaryPayments) {
		this.primaryPayments = primaryPayments;
	}

	public DefaultPaymentForm getPrimaryPayments() {
		return primaryPayments;
	}

	public void setSecondaryPayments(DefaultPaymentForm secondaryPayments) {
		this.secondaryPayments = secondaryPayments;
	}

	public DefaultPaymentForm getSecondaryPayments() {
		return secondaryPayments;
	}

	public void setTermsAndConditionsUrl(String termsAndConditionsUrl) {
		this.termsAndConditionsUrl = termsAndConditionsUrl;
	}

	public String getTermsAndConditionsUrl() {
		return this.termsAndConditionsUrl;
	}

	public boolean isSignInRequired() {
		return signInRequired;
	}

	public void setSignInRequired(boolean signInRequired) {
		this.signInRequired = signInRequired;
	}

	public List<ICreditCardValidation> getCardsValidations() {
		return cardsValidations;
	}
	
	/**
	 * The declared element type is an interface, so each JSON element is built as a
	 * CreditCardValidation.
	 */
	@JsonDeserialize(contentAs=CreditCardValidation.class)
	public void setCardsValidations(List<ICreditCardValidation> cardsValidations) {
		this.cardsValidations = cardsValidations;
	}
	
	/**
	 * Builds a new list on every call, appending in the order single, primary, secondary and
	 * skipping any form or with-interest list that is null. For example, 2 options from payments,
	 * 1 from primaryPayments and a null secondaryPayments give 3 entries in that order.
	 */
	public List<PaymentMapi> getAllPaymentWithInterest() {
		List<PaymentMapi> paymentMapis = new ArrayList<>();
		if (payments != null && payments.getWithInterest() != null) {
			paymentMapis.addAll(payments.getWithInterest());
		}
		if (primaryPayments != null && primaryPayments.getWithInterest() != null) {
			paymentMapis.addAll(primaryPayments.getWithInterest());
		}
		if (secondaryPayments != null && secondaryPayments.getWithInterest() != null) {
			paymentMapis.addAll(secondaryPayments.getWithInterest());
		}
		return paymentMapis;
	}
	
	/**
	 * Rebuilds the merged list on each call; it is true when at least one form has an option with
	 * interest.
	 */
	public boolean hasPaymentOptionWithInterest() {		
		return !getAllPaymentWithInterest().isEmpty();
	}   
}
