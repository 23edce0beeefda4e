/*
 * Serializable Jackson bean for a package booking form: a passenger list, a contact, and primary
 * and secondary payment definitions. Fields left null are omitted from the JSON. Both payments map
 * to snake_case keys.
 */
package com.ixnerex.ui.packages;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * NON_NULL drops unset fields, so a form without a secondary payment serializes with no
 * secondary_payment key at all.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class PackagesFormDefinition implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized forms compatible as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 4864629214392526435L;

    private List<PackagesPassengerDefinition> passengers;
    private PackagesContactDefinition contact;

    @JsonProperty("primary_payment")
    private PackagesPaymentDefinition primaryPayment;

    @JsonProperty("secondary_payment")
    private PackagesPaymentDefinition secondaryPayment;

    public List<PackagesPassengerDefinition> getPassengers() {
        return passengers;
    }

    public void setPassengers(List<PackagesPassengerDefinition> passengers) {
        this.passengers = passengers;
    }

    public PackagesContactDefinition getContact() {
        return contact;
    }

    public void setContact(PackagesContactDefinition contact) {
        this.contact = contact;
    }

    public PackagesPaymentDefinition getPrimaryPayment() {
        return primaryPayment;
    }

    public void setPrimaryPayment(PackagesPaymentDefinition primaryPayment) {
        this.primaryPayment = primaryPayment;
    }

    public void setSecondaryPayment(PackagesPaymentDefinition secondaryPayment) {
        this.secondaryPayment = secondaryPayment;
    }

}
