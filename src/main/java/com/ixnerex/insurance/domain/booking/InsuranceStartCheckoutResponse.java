/*
 * The insurance start-of-checkout payload, read by Jackson. It carries the checkout id, items, a
 * PriceInfo, the payment form, input form metadata, a terms URL, a cancellation policy, a
 * tokenization key, a sign-in flag and card validations. The PriceInfo here has the type that
 * InsuranceBookingPriceCalculator takes, and the form metadata is an
 * InsuranceInputDefinitionMetadata. Apart from the convenience accessor for payments with
 * interest, the class has only plain getters and setters.
 */
package com.ixnerex.insurance.domain.booking;

import com.ixnerex.checkout.v1.domain.CreditCardValidation;
import com.ixnerex.checkout.v1.domain.DefaultPaymentForm;
import com.ixnerex.checkout.v1.domain.PaymentMapi;
import com.ixnerex.checkout.v1.domain.TokenizationKey;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.commons.java.collections.Lists;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;
import java.util.List;

public class InsuranceStartCheckoutResponse implements Serializable {

	private String id;
	@JsonProperty("items")
	private List<InsuranceCheckoutItem> items = Lists.newArrayList();
	private PriceInfo price;
	private DefaultPaymentForm payments;
	/**
	 * The JSON key form maps to the input definition metadata.
	 */
	@JsonProperty("form")
	private InsuranceInputDefinitionMetadata inputDefinition;
	@JsonProperty("terms_and_conditions_url")
	private String termsAndConditionsUrl;
	@JsonProperty("cancellation_policy")
	private CancellationPolicy cancellationPolicy;
	@JsonProperty("tokenization_key")
	private TokenizationKey tokenizationKey;
	/**
	 * Boxed and defaulted to false. An explicit JSON null still makes isSignInRequired return
	 * null, and a caller that unboxes that value gets an exception.
	 */
	@JsonProperty("sign_in_required")
	private Boolean signInRequired = false;
	@JsonProperty("card_validations")
	private List<ICreditCardValidation> cardsValidations;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public PriceInfo getPrice() {
		return price;
	}

	public void setPrice(PriceInfo price) {
		this.price = price;
	}

	public DefaultPaymentForm getPayments() {
		return payments;
	}

	public void setPayments(DefaultPaymentForm payments) {
		this.payments = payments;
	}

	public InsuranceInputDefinitionMetadata getInputDefinition() {
		return inputDefinition;
	}

	public void setInputDefinition(InsuranceInputDefinitionMetadata inputDefinition) {
		this.inputDefinition = inputDefinition;
	}

	public String getTermsAndConditionsUrl() {
		return termsAndConditionsUrl;
	}

	public void setTermsAndConditionsUrl(String termsAndConditionsUrl) {
		this.termsAndConditionsUrl = termsAndConditionsUrl;
	}

	public CancellationPolicy getCancellationPolicy() {
		return cancellationPolicy;
	}

	public void setCancellationPolicy(CancellationPolicy cancellationPolicy) {
		this.cancellationPolicy = cancellationPolicy;
	}

	public TokenizationKey getTokenizationKey() {
		return tokenizationKey;
	}

	public void setTokenizationKey(TokenizationKey tokenizationKey) {
		this.tokenizationKey = tokenizationKey;
	}

	public Boolean isSignInRequired() {
		return signInRequired;
	}

	public void setSignInRequired(Boolean signInRequired) {
		this.signInRequired = signInRequired;
	}

	public List<ICreditCardValidation> getCardsValidations() {
		return cardsValidations;
	}

	/**
	 * The declared element type is an interface, so Jackson is told to build each element as a
	 * CreditCardValidation.
	 */
	@JsonDeserialize(contentAs = CreditCardValidation.class)
	public void setCardsValidations(List<ICreditCardValidation> cardsValidations) {
		this.cardsValidations = cardsValidations;
	}

	public List<PaymentMapi> getAllPaymentWithInterest() {
		// Throws if no payment form was set; otherwise returns the form's with-interest payments
		// directly.
		return payments.getWithInterest();
	}

	public List<InsuranceCheckoutItem> getItems() {
		return items;
	}

	public void setItems(List<InsuranceCheckoutItem> items) {
		this.items = items;
	}

}
