/*
 * Holds a risk-check response for a package booking: an id plus two lists of PackageRiskQuestion,
 * one for the primary payment and one for the secondary payment. It is a plain Serializable bean.
 * The lists are stored and returned exactly as given, and nothing here fills, checks or copies
 * them.
 */
package com.ixnerex.packages.domain.booking.risk;

import com.ixnerex.checkout.v1.packages.risk.PackageRiskQuestion;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class PackagesRiskQuestionResponse implements Serializable {

    private static final long serialVersionUID = 8542696277495513936L;

    private String id;
    /**
     * Jackson fills the two question lists from the snake_case keys primary_payment_questions and
     * secondary_payment_questions. The id binds by its own name.
     */
    @JsonProperty("primary_payment_questions")
    private List<PackageRiskQuestion> primaryPaymentQuestions;
    @JsonProperty("secondary_payment_questions")
    private List<PackageRiskQuestion> secondaryPaymentQuestions;

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param pId
     *            the id to set
     */
    public void setId(String pId) {
        id = pId;
    }

    /**
     * @return the primaryPaymentQuestions
     */
    public List<PackageRiskQuestion> getPrimaryPaymentQuestions() {
        return primaryPaymentQuestions;
    }

    /**
     * @param pPrimaryPaymentQuestions
     *            the primaryPaymentQuestions to set
     */
    public void setPrimaryPaymentQuestions(List<PackageRiskQuestion> pPrimaryPaymentQuestions) {
        primaryPaymentQuestions = pPrimaryPaymentQuestions;
    }

    /**
     * @param pSecondaryPaymentQuestions
     *            the secondaryPaymentQuestions to set
     */
    public void setSecondaryPaymentQuestions(List<PackageRiskQuestion> pSecondaryPaymentQuestions) {
        secondaryPaymentQuestions = pSecondaryPaymentQuestions;
    }

    /**
     * @return the secondaryPaymentQuestions
     */
    public List<PackageRiskQuestion> getSecondaryPaymentQuestions() {
        return secondaryPaymentQuestions;
    }
}
