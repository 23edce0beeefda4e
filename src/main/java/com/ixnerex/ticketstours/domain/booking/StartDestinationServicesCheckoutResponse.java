/*
 * A serializable response bean that Jackson fills from the start-checkout JSON. Fields whose JSON
 * key differs from the Java name are bound by @JsonProperty; id, price and payments map by name.
 * The card-validation list is written under "card_validations" and read back as concrete
 * CreditCardValidation objects. getAllPaymentWithInterest reads from the payment form, so it only
 * works once payments has been set.
 */
package com.ixnerex.ticketstours.domain.booking;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.ixnerex.checkout.v1.domain.CreditCardValidation;
import com.ixnerex.checkout.v1.domain.DefaultPaymentForm;
import com.ixnerex.checkout.v1.domain.PaymentMapi;
import com.ixnerex.checkout.v1.domain.TokenizationKey;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.ticketstours.domain.CancellationPolicy;
import java.io.Serializable;
import java.util.List;

/**
 * Answer to starting a tickets checkout: form metadata, price, payment options and card rules.
 */
public class StartDestinationServicesCheckoutResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private PriceInfo price;
    private DefaultPaymentForm payments;
    /**
     * The checkout's input-form metadata arrives under the JSON key "form".
     */
    @JsonProperty("form") private DestinationServiceInputDefinitionMetadata inputDefinition;
    @JsonProperty("terms_and_conditions_url") private String termsAndConditionsUrl;
    @JsonProperty("cancellation_policy") private CancellationPolicy cancellationPolicy;
    @JsonProperty("tokenization_key") private TokenizationKey tokenizationKey;
    /**
     * Defaults to false, so a response without the key reads as not required. An explicit JSON
     * null or setSignInRequired(null) still stores null.
     */
    @JsonProperty("sign_in_required") private Boolean signInRequired = false;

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

    public DestinationServiceInputDefinitionMetadata getInputDefinition() {
        return inputDefinition;
    }

    public void setInputDefinition(DestinationServiceInputDefinitionMetadata inputDefinition) {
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

    public void setSignInRequired(Boolean signInRequired) {
        this.signInRequired = signInRequired;
    }

    /**
     * Returns the boxed value, which can be null after setSignInRequired(null). Callers that unbox
     * it should guard for that.
     */
    public Boolean isSignInRequired() {
        return signInRequired;
    }

    /**
     * Serialized under "card_validations". Jackson treats the renamed getter and the setter below
     * as one property.
     */
    @JsonProperty("card_validations")
    public List<ICreditCardValidation> getCardsValidations() {
        return cardsValidations;
    }

    /**
     * The list's element type is an interface Jackson cannot instantiate, so each element is built
     * as a CreditCardValidation.
     */
    @JsonDeserialize(contentAs = CreditCardValidation.class)
    public void setCardsValidations(List<ICreditCardValidation> cardsValidations) {
        this.cardsValidations = cardsValidations;
    }

    /**
     * Delegates to the payment form, so payments must be set first; with no payment form this
     * throws NullPointerException.
     */
    public List<PaymentMapi> getAllPaymentWithInterest() {
        return payments.getWithInterest();
    }
}
