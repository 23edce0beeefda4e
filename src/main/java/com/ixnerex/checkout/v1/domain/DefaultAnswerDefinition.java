/*
 * Serializable answer to a risk question, built from an answered question and sent as JSON with
 * null fields left out. buildAnswers turns a list of risk questions into these answers and skips
 * title entries and unanswered questions.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.checkout.v1.domain.risk.AnsweredQuestion;
import com.ixnerex.checkout.v1.domain.risk.RiskQuestion;
import com.ixnerex.commons.java.collections.Lists;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class DefaultAnswerDefinition implements Serializable {
	
	private static final long serialVersionUID = -1299964700920545118L;
	
	@JsonProperty("question_id")
	private String questionId;
	
	@JsonProperty("answer_id")
	private String answerId;
	
	private String text;
	
	public DefaultAnswerDefinition() {
	}

	/**
	 * The answer must be non-null, since its text is read unconditionally. answerId stays null,
	 * and is then left out of the JSON, when the question reports a null answer id.
	 */
	public DefaultAnswerDefinition(AnsweredQuestion answeredQuestion) {
		questionId = answeredQuestion.getQuestionId();
		if (!answeredQuestion.hasNullAnswerId()) {
			answerId = answeredQuestion.getAnswer().getId();
		}
		text = answeredQuestion.getAnswer().getText();
	}

	/**
	 * @return the questionId
	 */
	public String getQuestionId() {
		return questionId;
	}

	/**
	 * @param questionId the questionId to set
	 */
	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	/**
	 * @return the answerId
	 */
	public String getAnswerId() {
		return answerId;
	}

	/**
	 * @param answerId the answerId to set
	 */
	public void setAnswerId(String answerId) {
		this.answerId = answerId;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Returns null rather than an empty list for a null or empty input. Otherwise it returns a
	 * list that can still be empty when every question is a title or unanswered.
	 */
	public static List<DefaultAnswerDefinition> buildAnswers(List<RiskQuestion> riskQuestions) {
		List<DefaultAnswerDefinition> answers = null;
		if (riskQuestions != null && !riskQuestions.isEmpty()) {
			answers = Lists.newArrayList();
			for (RiskQuestion riskQuestion : riskQuestions) {
				if (!riskQuestion.isTitle()) {
					// Validation runs before the answer is read, and the null check below upholds
					// the constructor's requirement of a non-null answer.
					riskQuestion.validateAnswer();
					if(riskQuestion.getAnsweredQuestion().getAnswer() != null) {
						answers.add(new DefaultAnswerDefinition(riskQuestion.getAnsweredQuestion()));
					}
				}
			}
		}
		return answers;
	}
}
