/*
 * Represents the answer to a package booking request: the checkout id, a booking id, the next
 * workflow step and the products whose credit card failed. The next step arrives as a raw string.
 * It is kept verbatim for tracking and also resolved to a PackagesBookingWorkflowStatus, which the
 * predicate methods compare to tell success, risk questions and card retry apart.
 */
package com.ixnerex.packages.domain.booking;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class PackagesBookingResponse implements Serializable{
    
    private static final long serialVersionUID = 5459354111841427718L;
    
    @JsonProperty (value = "checkout_id")
    private String checkoutId;
    private String id;
    
    @JsonProperty (value = "next_step")
    private PackagesBookingWorkflowStatus nextStep;
    
    /**
     * Holds the raw next-step string as received, including values that match no workflow status;
     * it is excluded from JSON.
     */
    private @JsonIgnore String trackingBookingStatus;
    
    /**
     * Starts as an empty list, so the getter returns an empty list rather than null when the
     * payload omits the key, unless a setter replaces it with null.
     */
    @JsonProperty (value = "credit_card_failed_products")
    private List<String> creditCardFailedProducts = Lists.newArrayList();
    
    /**
     * A response counts as successful only when a non-blank checkout id came back.
     */
    public boolean isResponseOk(){
        return StringUtils.isNotBlank(this.checkoutId);
    }
    
    public boolean hasRiskQuestions(){
        return PackagesBookingWorkflowStatus.QUESTIONS.equals(this.nextStep);
    }

    public boolean isCCNew() {
        return PackagesBookingWorkflowStatus.NEW_CC.equals(this.nextStep);
    }
    
    public boolean isCCFixable() {
        return PackagesBookingWorkflowStatus.FIX_CC.equals(this.nextStep);
    }

    /**
     * @return el id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id el id a setear
     */
    public void setId(String id) {
        this.id = id;
    }
    
    /**
     * An unknown identifier leaves nextStep null, so every status predicate returns false while
     * the raw text stays available.
     */
    public void setNextStep(String nextStep) {
        this.trackingBookingStatus = nextStep;
        this.nextStep = PackagesBookingWorkflowStatus.findByIdentifier(nextStep);
    }

    public String getCheckoutId() {
        return checkoutId;
    }

    public void setCheckoutId(String checkoutId) {
        this.checkoutId = checkoutId;
    }

    public PackagesBookingWorkflowStatus getNextStep() {
        return nextStep;
    }

    public List<String> getCreditCardFailedProducts() {
        return this.creditCardFailedProducts;
    }
    
    public void setCreditCardFailedProducts(List<String> creditCardFailedProducts) {
        this.creditCardFailedProducts = creditCardFailedProducts;
    }

    public String getTrackingBookingStatus() {
        return trackingBookingStatus;
    }
    
}
