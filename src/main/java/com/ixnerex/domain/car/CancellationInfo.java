/*
 * Records whether a car offer is refundable and at what level, converting the cancellation_type
 * text into a CancellationType.
 */
package com.ixnerex.domain.car;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class CancellationInfo implements Serializable {

    private static final long    serialVersionUID = -6744379412862868722L;

    private boolean              refundable;

    @JsonProperty("cancellation_type")
    private CancellationType     cancellationType;

    public boolean isRefundable() {
        return refundable;
    }

    public void setRefundable(boolean refundable) {
        this.refundable = refundable;
    }

    public CancellationType getCancellationType() {
        return cancellationType;
    }

    /**
     * The text goes through findByName, so letter case does not matter, and an unrecognised value
     * stores null.
     */
    public void setCancellationType(String cancellationType) {
        this.cancellationType = CancellationType.findByName(cancellationType);
    }

    /**
     * Both conditions must hold, so a refundable offer of type PARTIALLY_REFUNDABLE, or one with a
     * null type, gives false. Calling equals on the constant keeps a null type from throwing.
     */
    public boolean isFullyRefundable() {
        return refundable && CancellationType.FULLY_REFUNDABLE.equals(cancellationType);
    }

    @Override
    public String toString() {
        return "CancellationInfo [refundable=" + refundable + ", cancellationType=" + cancellationType + "]";
    }
}
