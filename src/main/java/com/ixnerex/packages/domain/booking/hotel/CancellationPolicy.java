/*
 * Holds a hotel room's cancellation terms as read from JSON: a short penalty text, a long penalty
 * text and a refundable flag. It has plain getters and setters and does no checks of its own.
 */
package com.ixnerex.packages.domain.booking.hotel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class CancellationPolicy implements Serializable {

    private static final long serialVersionUID = -5701064819943000235L;

    /**
     * The two penalty texts come from snake_case JSON keys. refundable has no annotation, so
     * Jackson binds it by its own name through isRefundable and setRefundable.
     */
    @JsonProperty("penalty_short_description")
    private String penaltyShortDescription;

    @JsonProperty("penalty_description")
    private String penaltyDescription;

    private boolean refundable;

    public String getPenaltyShortDescription() {
        return penaltyShortDescription;
    }

    public void setPenaltyShortDescription(String penaltyShortDescription) {
        this.penaltyShortDescription = penaltyShortDescription;
    }

    public String getPenaltyDescription() {
        return penaltyDescription;
    }

    public void setPenaltyDescription(String penaltyDescription) {
        this.penaltyDescription = penaltyDescription;
    }

    public boolean isRefundable() {
        return refundable;
    }

    public void setRefundable(boolean refundable) {
        this.refundable = refundable;
    }

}
