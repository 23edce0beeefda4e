/*
 * Carries cancellation and no-show policy text and two penalty flags, each bound from a snake_case
 * JSON key; the class does no processing of its own.
 */
package com.ixnerex.domain.car;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class CancelationPolicy implements Serializable {

    private static final long serialVersionUID = -8809179735832257420L;

    /**
     * Holds one description per cancellation rule; the list is stored and returned by reference as
     * given, and is null until set.
     */
    @JsonProperty("cancel_policies_description")
    private List<String>      cancelPoliciesDescription;

    @JsonProperty("no_show_policy_description")
    private String            noShowPolicyDescription;

    @JsonProperty("has_no_show_penalty")
    private boolean           hasNoShowPenalty;

    @JsonProperty("has_cancellation_penalty")
    private boolean           hasCancellationPenalty;

    public List<String> getCancelPoliciesDescription() {
        return cancelPoliciesDescription;
    }

    public void setCancelPoliciesDescription(List<String> cancelPoliciesDescription) {
        this.cancelPoliciesDescription = cancelPoliciesDescription;
    }

    public String getNoShowPolicyDescription() {
        return noShowPolicyDescription;
    }

    public void setNoShowPolicyDescription(String noShowPolicyDescription) {
        this.noShowPolicyDescription = noShowPolicyDescription;
    }

    public boolean hasNoShowPenalty() {
        return hasNoShowPenalty;
    }

    public void setHasNoShowPenalty(boolean hasNoShowPenalty) {
        this.hasNoShowPenalty = hasNoShowPenalty;
    }

    /**
     * Reads the flag that the method below, or Jackson through has_cancellation_penalty, fills in.
     */
    public boolean hasCancelationPenalty() {
        return hasCancellationPenalty;
    }

    /**
     * Despite its has-prefix, this method takes the new value and stores it, so it is the writer
     * for the flag that hasCancelationPenalty reads.
     */
    public void hasCancellationPenalty(boolean hasCancellationPenalty) {
        this.hasCancellationPenalty = hasCancellationPenalty;
    }

}
