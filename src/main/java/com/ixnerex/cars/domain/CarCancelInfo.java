/*
 * JSON-mapped cancellation details: the policy text and whether cancelling carries a penalty, read
 * from the cancel_policies_text and has_cancellation_penalty keys.
 */
package com.ixnerex.cars.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class CarCancelInfo implements Serializable{

    @JsonProperty("cancel_policies_text")
    private String cancelPoliciesText;

    /**
     * A boxed Boolean, so a missing key leaves it null; callers that unbox it must handle that
     * third state.
     */
    @JsonProperty("has_cancellation_penalty")
    private Boolean hasCancellationPenalty;

    /**
     * @return the cancelPoliciesText
     */
    public String getCancelPoliciesText() {
        return cancelPoliciesText;
    }

    /**
     * @param cancelPoliciesText
     *            the cancelPoliciesText to set
     */
    public void setCancelPoliciesText(String cancelPoliciesText) {
        this.cancelPoliciesText = cancelPoliciesText;
    }

    /**
     * @return the hasCancellationPenalty
     */
    public Boolean getHasCancellationPenalty() {
        return hasCancellationPenalty;
    }

    /**
     * @param hasCancellationPenalty
     *            the hasCancellationPenalty to set
     */
    public void setHasCancellationPenalty(Boolean hasCancellationPenalty) {
        this.hasCancellationPenalty = hasCancellationPenalty;
    }

}
