package com.ixnerex.flights.domain.booking;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The answer to one risk question: the typed text or the id of the chosen option.
 */
public class KeeperRiskAnswer implements Serializable {

	private static final long serialVersionUID = 1240857718913612306L;

	@JsonProperty("question_id")
	private String questionId;

	private String answer;

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
