package com.ixnerex.domain.risk;

import com.ixnerex.checkout.v1.domain.risk.Answer;

/**
 * 
 * Esta clase es una representacion de una respuesta
 * a una pregunta de riesgo.
 * 
 */
public class AnsweredQuestion {

    private String questionId;
    private Answer answer;

    public AnsweredQuestion(String questionId, Answer answer) {
        super();
        this.questionId = questionId;
        this.answer = answer;
    }

    public String getQuestionId() {
        return questionId;
    }

    public Answer getAnswer() {
        return answer;
    }

    /**
     * Requires a non-null answer, because the id check is delegated to it.
     */
    public boolean hasNullAnswerId() {
        return answer.hasNullId();
    }
}
