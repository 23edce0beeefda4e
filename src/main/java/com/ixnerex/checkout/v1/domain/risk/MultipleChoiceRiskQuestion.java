/*
 * Serializable holder of a question's options; the setter keeps the given list itself, so the
 * caller and this holder share it.
 */
package com.ixnerex.checkout.v1.domain.risk;

import java.io.Serializable;
import java.util.List;

/**
 * The options of a multiple choice risk question.
 */
public class MultipleChoiceRiskQuestion implements Serializable {

	private static final long serialVersionUID = -3171473296466340412L;

	private List<Answer> answers;

	public List<Answer> getAnswers() {
		return answers;
	}

	public void setAnswers(List<Answer> answers) {
		this.answers = answers;
	}
}
