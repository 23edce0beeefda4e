/*
 * Reads the current stage of a transaction's timeline from JSON and exposes it as a domain
 * TransactionTimeline.
 */
package com.ixnerex.service.response.v3.mydespegar;

import com.ixnerex.domain.mydespegar.TransactionTimeline;
import com.fasterxml.jackson.annotation.JsonProperty;

public class TransactionTimelineResponse {

    @JsonProperty("present_stage")
    private PresentStage presentStage;

    /**
     * When present_stage is absent, this still returns a timeline, with a null state.
     */
    public TransactionTimeline getTransactionTimeline() {
        TransactionTimeline transactionTimeline = new TransactionTimeline();
        transactionTimeline.setState(presentStage != null ? presentStage.getStage() : null);
        return transactionTimeline;
    }

    public void setPresentStage(PresentStage presentStage) {
        this.presentStage = presentStage;
    }

    /**
     * Holds the "present_stage" object, which carries just the stage string.
     */
    public static class PresentStage {

        private String stage;

        public String getStage() {
            return stage;
        }

        public void setStage(String stage) {
            this.stage = stage;
        }

    }

}
