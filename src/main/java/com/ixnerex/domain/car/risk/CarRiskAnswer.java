/*
 * Pairs a question id with the id of the chosen option, written under question_id and answer_id;
 * both are Integers and stay null until set.
 */
package com.ixnerex.domain.car.risk;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The option a user chose for one car risk question.
 */
public class CarRiskAnswer implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("question_id")
	private Integer questionId;
	@JsonProperty("answer_id")
	private Integer answerId;

	/**
	 * Jackson uses this no-argument constructor to build an answer from JSON; the two-argument one
	 * sets both ids at once.
	 */
	public CarRiskAnswer() {
	}

	public CarRiskAnswer(Integer questionId, Integer answerId) {
		this.questionId = questionId;
		this.answerId = answerId;
	}

	public Integer getQuestionId() {
		return questionId;
	}

	public void setQuestionId(Integer questionId) {
		this.questionId = questionId;
	}

	public Integer getAnswerId() {
		return answerId;
	}

	public void setAnswerId(Integer answerId) {
		this.answerId = answerId;
	}
}
