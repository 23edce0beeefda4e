/*
 * Holds a free text risk question as read from JSON and turns it into the shared
 * FreeTextRiskQuestion. The JSON keys are snake_case and mapped to the fields by their
 * JsonProperty names. The answer type is set from a string and matched to an AnswerType.
 * toFreeTextRiskQuestion copies the length, type and data source into a new question.
 */
package com.ixnerex.checkout.v1.packages.risk;

import com.ixnerex.checkout.v1.domain.risk.AnswerType;
import com.ixnerex.checkout.v1.domain.risk.FreeTextRiskQuestion;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class PackagesFreeTextRiskQuestion implements Serializable {

    private static final long serialVersionUID = 1275709367067777106L;

    @JsonProperty("answer_length")
    private Integer answerLength;

    @JsonProperty("answer_type")
    private AnswerType answerType;

    @JsonProperty("answer_data_source")
    private List<String>     answerDataSource;

    public Integer getAnswerLength() {
        return answerLength;
    }

    public void setAnswerLength(Integer answerLength) {
        this.answerLength = answerLength;
    }

    public AnswerType getAnswerType() {
        return answerType;
    }

    /**
     * Matching ignores case: "date" gives DATE, while an unknown name such as "number" gives null.
     */
    public void setAnswerType(String answerType) {
        this.answerType = AnswerType.findByName(answerType);
    }

    public List<String> getAnswerDataSource() {
        return answerDataSource;
    }

    public void setAnswerDataSource(List<String> answerDataSource) {
        this.answerDataSource = answerDataSource;
    }

    public FreeTextRiskQuestion toFreeTextRiskQuestion() {
        FreeTextRiskQuestion question = new FreeTextRiskQuestion();
        question.setAnswerLength(answerLength);
        question.setAnswerType(answerType);
        question.setAnswerDataSource(answerDataSource);
        return question;
    }
}
