/*
 * Jackson-mapped holder for the risk questions returned for a package booking: an id plus one
 * question list for each payment in a two-payment checkout. The lists are bound from snake_case
 * keys, while id has no annotation and binds under its own name. Every accessor stores or returns
 * the value as given.
 */
package com.ixnerex.domain.packages.risk;

import com.ixnerex.checkout.v1.packages.risk.PackageRiskQuestion;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class PackagesRiskQuestionResponse implements Serializable {

    private static final long serialVersionUID = 8542696277495513936L;

    private String id;

    /**
     * Questions for the primary payment; this stays null when the key is absent from the JSON.
     */
    @JsonProperty("primary_payment_questions")
    private List<PackageRiskQuestion> primaryPaymentQuestions;
    
    @JsonProperty("secondary_payment_questions")
    private List<PackageRiskQuestion> secondaryPaymentQuestions;
    
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<PackageRiskQuestion> getPrimaryPaymentQuestions() {
        return primaryPaymentQuestions;
    }

    public void setPrimaryPaymentQuestions(List<PackageRiskQuestion> primaryPaymentQuestions) {
        this.primaryPaymentQuestions = primaryPaymentQuestions;
    }

    public void setSecondaryPaymentQuestions(List<PackageRiskQuestion> secondaryPaymentQuestions) {
        this.secondaryPaymentQuestions = secondaryPaymentQuestions;
    }

    public List<PackageRiskQuestion> getSecondaryPaymentQuestions() {
        return secondaryPaymentQuestions;
    }
}
