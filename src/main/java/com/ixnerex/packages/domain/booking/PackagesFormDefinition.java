/*
 * Holds the checkout form contents for a package booking: passengers, contact, primary and
 * secondary payment, and whether the passengers are not from the USA. It is serialized to JSON
 * with snake_case keys on the payment and flag fields.
 */
package com.ixnerex.packages.domain.booking;

import com.ixnerex.checkout.v1.domain.DefaultContactDefinition;
import com.ixnerex.checkout.v1.domain.DefaultPassengerDefinition;
import com.ixnerex.checkout.v1.domain.DefaultPaymentDefinition;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * Unset fields are omitted from JSON, so a form without a secondary payment sends no
 * secondary_payment key.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PackagesFormDefinition implements Serializable{

    private static final long serialVersionUID = 4864629214392526435L;
    private List<DefaultPassengerDefinition> passengers;
    private DefaultContactDefinition contact;
    @JsonProperty(value="primary_payment")
    private DefaultPaymentDefinition primaryPayment;
    @JsonProperty(value="secondary_payment")
    private DefaultPaymentDefinition secondaryPayment;
    /**
     * A Boolean rather than a boolean, so it can stay null and be left out of the JSON when
     * unknown.
     */
    @JsonProperty (value = "not_usa_passengers")
    private Boolean notUsaPassengers;

    public List<DefaultPassengerDefinition> getPassengers() {
        return passengers;
    }

    public void setPassengers(List<DefaultPassengerDefinition> defaultPassengerDefinitions) {
        this.passengers = defaultPassengerDefinitions;
    }

    public DefaultContactDefinition getContact() {
        return contact;
    }

    public void setContact(DefaultContactDefinition contactDefinition) {
        this.contact = contactDefinition;
    }

    public DefaultPaymentDefinition getPrimaryPayment() {
        return primaryPayment;
    }

    public void setPrimaryPayment(DefaultPaymentDefinition primaryPaymentDefinition) {
        this.primaryPayment = primaryPaymentDefinition;
    }

    /**
     * The secondary payment has a setter but no getter; Jackson still serializes it through the
     * annotated field.
     */
    public void setSecondaryPayment(DefaultPaymentDefinition secondaryPaymentDefinition) {
        this.secondaryPayment = secondaryPaymentDefinition;
    }

    public Boolean getNotUsaPassengers() {
        return notUsaPassengers;
    }

    public void setNotUsaPassengers(Boolean notUsaPassengers) {
        this.notUsaPassengers = notUsaPassengers;
    }
    
}
