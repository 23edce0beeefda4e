/*
 * Holds the response of starting a car checkout as mapped from JSON: the form definition, the
 * rentable offices, sign-in and terms data, card validation rules and a tokenization key. Two
 * setters do more than store a value: setCarOffices numbers the offices, and setInputDefinition
 * seeds the form's selected checkout method from the first office. Only setInputDefinition
 * triggers that seeding, so offices must be set first for it to happen. Several convenience
 * getters read from the first office or delegate to the form.
 */
package com.ixnerex.cars.domain.booking;

import com.ixnerex.cars.domain.CarAgePolicy;
import com.ixnerex.cars.domain.CarOffice;
import com.ixnerex.cars.domain.CarRentable;
import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.CreditCard;
import com.ixnerex.checkout.v1.domain.PaymentMapi;
import com.ixnerex.checkout.v1.domain.TokenizationKey;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.domain.currency.ICurrency;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarStartCheckoutResponse implements Serializable {

    private static final long serialVersionUID = 2488717829969201947L;

    private String id;

    @JsonProperty("form")
    private CarInputDefinitionMetaData inputDefinition;

    @JsonProperty("items")
    private List<CarOffice> carOffices;

    /**
     * Starts as FALSE, so an absent property reads as FALSE, though the setter can still store
     * null.
     */
    @JsonProperty("sign_in_required")
    private Boolean signInRequired = Boolean.FALSE;

    @JsonProperty("terms_and_conditions_url")
    private String termsAndConditionsUrl;

    @JsonProperty("card_validations_v1_format")
    private List<ICreditCardValidation> creditCardsV1Format;

    @JsonProperty("tokenization_key")
    private TokenizationKey tokenizationKey;

    public TokenizationKey getTokenizationKey() {
        return tokenizationKey;
    }

    public void setTokenizationKey(TokenizationKey aTokenizationKey) {
        this.tokenizationKey = aTokenizationKey;
    }

    public String getId() {
        return id;
    }

    public void setId(String aId) {
        this.id = aId;
    }

    public CarInputDefinitionMetaData getInputDefinition() {
        return inputDefinition;
    }

    public void setInputDefinition(CarInputDefinitionMetaData inputDefinition) {
        this.inputDefinition = inputDefinition;
        initSelectedCheckoutMethod();
    }

    public List<CarOffice> getCarOffices() {
        return carOffices;
    }

    public void setCarOffices(List<CarOffice> carOffices) {
        this.carOffices = carOffices;
        // Numbers offices from 1 in list order, so three offices get 1, 2 and 3. This changes the
        // passed objects themselves, and a null list is stored without numbering.
        if (carOffices != null) {
            int size = carOffices.size();
            for (int i = 0; i < size; i++) {
                carOffices.get(i).setNumber(i + 1);
            }
        }
    }

    private void initSelectedCheckoutMethod() {
        // Leaves the selection untouched when the offices are null or empty or the form is
        // missing.
        if (!Lists.isNullOrEmpty(carOffices) && inputDefinition != null){
            inputDefinition.setSelectedCheckoutMethodId(carOffices.get(0).getDefaultCheckoutMethodId());
        }
    }

    public ICurrency getDefaultCurrency() {
        // Null when there are no offices; otherwise the first office's currency.
        return !Lists.isNullOrEmpty(carOffices) ? carOffices.get(0).getDefaultCurrency() : null;
    }

    /**
     * Delegates to the form, so it expects setInputDefinition to have been called with a value.
     */
    public Boolean hasVoucherDefinition() {
        return inputDefinition.hasVoucherDefinition();
    }

    public AbstractPassengerDefinitionMetadata getCardriverDefinition() {
        return inputDefinition.getCarDriverDefinition();
    }

    public CarAgePolicy getAgePolicy() {
        // Expects at least one office holding at least one rentable car; only the first car's
        // policy is returned.
        return carOffices.get(0).getRentableCars().get(0).getCarAgePolicy();
    }

    public String getTermsAndConditionsUrl() {
        return termsAndConditionsUrl;
    }

    public void setTermsAndConditionsUrl(String aTermsAndConditionsUrl) {
        this.termsAndConditionsUrl = aTermsAndConditionsUrl;
    }

    public Boolean getSignInRequired() {
        return signInRequired;
    }

    public void setSignInRequired(Boolean aSignInRequired) {
        this.signInRequired = aSignInRequired;
    }

    public List<ICreditCardValidation> getCreditCardsV1Format() {
        return this.creditCardsV1Format;
    }

    /**
     * The list is typed by an interface, so Jackson is told to build each element as a CreditCard.
     */
    @JsonDeserialize(contentAs = CreditCard.class)
    public void setCreditCardsV1Format(List<ICreditCardValidation> aCreditCardsV1Format) {
        this.creditCardsV1Format = aCreditCardsV1Format;
    }

    /**
     * Collects getAllPaymentWithInterest from every rentable car, office by office, keeping that
     * order; expects carOffices to be set.
     */
    public List<PaymentMapi> getAllPaymentWithInterest() {
        ArrayList<PaymentMapi> paymentMapis = new ArrayList<PaymentMapi>();
        for (CarOffice carOffice : this.carOffices) {
            for (CarRentable carRentable : carOffice.getRentableCars()) {
                paymentMapis.addAll(carRentable.getAllPaymentWithInterest());
            }
        }
        return paymentMapis;
    }
}
