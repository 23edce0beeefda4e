/*
 * Booking result read from JSON: checkout id, billing address, description, message, workflow
 * status and risk questions. The status arrives as a string, is kept as is for tracking and is
 * resolved to a CarWorkflowStatus, which every status predicate checks. Because each predicate
 * calls equals on the constant, a missing status makes all of them false.
 */
package com.ixnerex.cars.domain.booking;

import com.ixnerex.checkout.v1.domain.DefaultAddressMetaData;
import com.ixnerex.checkout.v1.domain.risk.RiskQuestion;
import com.ixnerex.checkout.v1.packages.risk.PackageRiskQuestion;
import com.ixnerex.commons.java.collections.Lists;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class CarBookingResponse implements Serializable {
    private static final long serialVersionUID = -6394209101631900417L;

    @JsonProperty("checkout_id")
    private String checkoutId;
    @JsonProperty("billing_address")
    private DefaultAddressMetaData billingAddress;
    @JsonProperty("description")
    private String collectDescription;
    private String message;
    @JsonProperty("booking_status")
    private CarWorkflowStatus bookingStatus;
    @JsonProperty("risk_questions")
    private List<RiskQuestion> riskQuestions;
    /**
     * Excluded from JSON, so it is filled only through setBookingStatus.
     */
    @JsonIgnore
    private String trackingBookingStatus;

    public String getCheckoutId() {
        return checkoutId;
    }

    public void setCheckoutId(String checkoutId) {
        this.checkoutId = checkoutId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Keeps the raw string and its resolved enum together; setting either field any other way
     * would let them disagree.
     */
    public void setBookingStatus(String trackingBookingStatus) {
        this.trackingBookingStatus = trackingBookingStatus;
        this.bookingStatus = CarWorkflowStatus.findByName(trackingBookingStatus);
    }

    public DefaultAddressMetaData getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(DefaultAddressMetaData billingAddress) {
        this.billingAddress = billingAddress;
    }

    public List<RiskQuestion> getRiskQuestions() {

        // In RISK_QUESTIONS status with no questions, an empty list is returned instead of null.
        // In any other status the stored value, even null, is returned.
        return (CarWorkflowStatus.RISK_QUESTIONS.equals(this.bookingStatus)) && (riskQuestions == null) ? Lists.<RiskQuestion>newArrayList() : riskQuestions;

    }

    /**
     * Takes package risk questions and stores their converted form, so the getter returns a
     * different element type than the setter accepts.
     */
    public void setRiskQuestions(List<PackageRiskQuestion> list) {
        this.riskQuestions = PackageRiskQuestion.convertToRiskQuestions(list);
    }

    public boolean isResponseOK() {
        return CarWorkflowStatus.SUCCESS.equals(this.bookingStatus);
    }

    public boolean isCCFixable() {
        // No booking status is treated as a fixable card error.
        return false;
    }

    public boolean isCCNew() {
        return CarWorkflowStatus.NEW_CREDIT_CARD.equals(this.bookingStatus);
    }

    public boolean isRiskQuestions() {
        return CarWorkflowStatus.RISK_QUESTIONS.equals(this.bookingStatus);
    }

    public String getTrackingBookingStatus() {
        return this.trackingBookingStatus;
    }

    public CarWorkflowStatus getBookingStatus() {
        return this.bookingStatus;
    }
    
    public String getCollectDescription() {
        return collectDescription;
    }

    public void setCollectDescription(String collectDescription) {
        this.collectDescription = collectDescription;
    }
}
