/*
 * Booking input metadata with passenger and contact definitions plus per-checkout-method data
 * keyed by method id. The payment and invoice definitions are looked up through the selected
 * method id, which is ignored by JSON and must be set by the caller. Until it matches a key, both
 * lookups return null. The driver definition is the first passenger, and voucher definitions are
 * always null.
 */
package com.ixnerex.cars.domain.booking;

import com.ixnerex.checkout.v1.domain.AbstractBookingInputDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractContactDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractInvoiceDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPaymentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.CheckoutMethodData;
import com.ixnerex.checkout.v1.domain.DefaultContactMetaData;
import com.ixnerex.checkout.v1.domain.DefaultPassengerMetaData;
import com.ixnerex.checkout.v1.domain.ITextFieldMetadata;
import com.ixnerex.commons.java.collections.Lists;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CarInputDefinitionMetaData extends AbstractBookingInputDefinitionMetadata {
    private List<AbstractPassengerDefinitionMetadata> passengers;
    private DefaultContactMetaData contact;
    @JsonProperty("checkout_method_options")
    private Map<String, CheckoutMethodData> checkoutMethodMap;
    @JsonIgnore
    private String selectedCheckoutMethodId;
    
    /**
     * The list is declared with the abstract type, so Jackson is told to build each element as
     * DefaultPassengerMetaData.
     */
    @JsonDeserialize(contentAs = DefaultPassengerMetaData.class)
    public void setPassengers(List<AbstractPassengerDefinitionMetadata> passengers) {
        this.passengers = passengers;
    }
    
    public void setContact(DefaultContactMetaData contact) {
        this.contact = contact;
    }
    
    /**
     * Accepts a LinkedHashMap, so the options keep the order in which they were inserted.
     */
    public void setCheckoutMethodMap(LinkedHashMap<String, CheckoutMethodData> checkoutMethodMap) {
        this.checkoutMethodMap = checkoutMethodMap;
    }
    
    public List<AbstractPassengerDefinitionMetadata> getPassengerDefinitions() {
        return passengers;
    }

    @Override
    public AbstractPaymentDefinitionMetadata getPaymentDefinition() {
        CheckoutMethodData checkoutMethodData = getSelectedCheckoutMethodData();
        return checkoutMethodData != null ? checkoutMethodData.getPayment() : null;
    }

    @Override
    public AbstractContactDefinitionMetadata getContactDefinition() {
        return contact;
    }

    @Override
    public AbstractInvoiceDefinitionMetadata getInvoiceDefinition() {
        CheckoutMethodData checkoutMethodData = getSelectedCheckoutMethodData();
        return checkoutMethodData != null ? checkoutMethodData.getInvoiceDefinition() : null;
    }

    @Override
    public List<ITextFieldMetadata> getVoucherDefinitions() {
        return null;
    }

    @JsonIgnore
    public AbstractPassengerDefinitionMetadata getCarDriverDefinition() {
        // Null when the passenger list is null or empty.
        return !Lists.isNullOrEmpty(passengers) ? passengers.get(0) : null;
    }

    /**
     * Sets the id of the selected checkout-method. 
     */
    public void setSelectedCheckoutMethodId(String checkoutMethodId) {
        this.selectedCheckoutMethodId = checkoutMethodId;
    }
    
    private CheckoutMethodData getSelectedCheckoutMethodData() {
        // Yields null when no map was read or no entry matches the selected id, including when no
        // id has been set.
        return checkoutMethodMap != null ? checkoutMethodMap.get(selectedCheckoutMethodId) : null;
    }
}
