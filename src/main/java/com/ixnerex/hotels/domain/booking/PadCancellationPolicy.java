/*
 * Serializable cancellation-policy record whose fields Jackson binds from snake_case JSON keys,
 * with plain getters and setters and no logic.
 */
package com.ixnerex.hotels.domain.booking;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PadCancellationPolicy implements Serializable {

    private static final long   serialVersionUID = 2020892689891489042L;

    @JsonProperty ("hours_before_penalty")
    private Integer hoursBeforePenalty;

    @JsonProperty ("penalty_short_description")
    private String penaltyShortDescription;

    @JsonProperty ("penalty_description")
    private String penaltyDescription;

    /**
     * Has no JsonProperty, so Jackson binds it under its default property name, status.
     */
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getHoursBeforePenalty() {
        return hoursBeforePenalty;
    }

    public void setHoursBeforePenalty(Integer hoursBeforePenalty) {
        this.hoursBeforePenalty = hoursBeforePenalty;
    }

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

}
