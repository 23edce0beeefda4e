/*
 * Holds one answered risk question in the shape serialized for the packages booking service: a
 * question id, an answer id and the answer text, with null fields left out of the JSON.
 * buildAnswers turns a list of risk questions into these entries.
 */
package com.ixnerex.usecase.booking.packages;

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.checkout.v1.domain.risk.AnsweredQuestion;
import com.ixnerex.checkout.v1.domain.risk.RiskQuestion;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class PackageAnswerDefinition implements Serializable {

	private static final long serialVersionUID = -1299964700920545118L;

	@JsonProperty("question_id")
	private String questionId;
	
	@JsonProperty("answer_id")
	private String answerId;
	
	private String text;

	public PackageAnswerDefinition() {
		// Constructor Vacio para la deserializacion con el WS
	}
	
	/**
	 * The answer id is set only when the answered question reports a non-null one, so answers
	 * without an id leave answer_id out of the JSON.
	 */
	public PackageAnswerDefinition(AnsweredQuestion ansQue) {
		this.questionId = ansQue.getQuestionId();
		if (!ansQue.hasNullAnswerId())
			this.answerId = ansQue.getAnswer().getId();
		this.text = ansQue.getAnswer().getText();
	}

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getAnswerId() {
		return answerId;
	}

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
	 * Returns null, not an empty list, for a null or empty input. Title entries are skipped, and
	 * each other question is validated before its answer is checked. Example: [title, answered,
	 * unanswered] gives a one-element list.
	 */
	public static List<PackageAnswerDefinition> buildAnswers(List<RiskQuestion> rQuestions) {
		List<PackageAnswerDefinition> ret = null;
		if(rQuestions != null && !rQuestions.isEmpty()) {
			ret = Lists.<PackageAnswerDefinition> newArrayList();
			for(RiskQuestion q : rQuestions) {
				if(!q.isTitle()) {
					q.validateAnswer();
					// Solo se agregan las preguntas que tienen respuesta
					if(q.getAnsweredQuestion().getAnswer() != null) {
						ret.add(new PackageAnswerDefinition(q.getAnsweredQuestion()));
					}
				}
			}
		}
		return ret;
	}

}
