/*
 * Bundles the input definition, product id, checkout id and opt-ins to add for a package checkout
 * into one serializable bean, with no logic beyond accessors.
 */
package com.ixnerex.packages.domain.booking;

import com.ixnerex.packages.domain.booking.optin.OptinBookingData;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

/**
 * Any unset field is dropped from the JSON output instead of being written as null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PackagesDefinition implements Serializable{

    private static final long serialVersionUID = -5038200871713046317L;
    
    /**
     * Typed as the packages subclass, so the not-USA-passengers flag travels with the inherited
     * input fields.
     */
    private PackagesInputDefinition inputDefinition;
    private String productId;
    private String checkoutId;
    private List<OptinBookingData> addOptins;
    
    public void setInputDefinition(PackagesInputDefinition inputDefinition) {
        this.inputDefinition = inputDefinition;
    }
    
    public PackagesInputDefinition getInputDefinition() {
        return this.inputDefinition;
    }
    
    public String getProductId() {
        return productId;
    }
    
    public void setProductId(String productId) {
        this.productId = productId;
    }
    
    public String getCheckoutId() {
        return checkoutId;
    }
    
    public void setCheckoutId(String checkoutId) {
        this.checkoutId = checkoutId;
    }

    public void setAddOptins(List<OptinBookingData> addOptins) {
        this.addOptins = addOptins;
    }
    
    public List<OptinBookingData> getAddOptins() {
        return addOptins;
    }
}
