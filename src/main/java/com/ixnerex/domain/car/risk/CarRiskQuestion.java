/*
 * A plain serializable bean for one risk question: its Integer id, the text shown and the list of
 * options under the key answers.
 */
package com.ixnerex.domain.car.risk;

import java.io.Serializable;
import java.util.List;

/**
 * A multiple-choice risk question of the car checkout and its options.
 */
public class CarRiskQuestion implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String description;
	/**
	 * The list is null until set, so callers must check it before iterating over the options.
	 */
	private List<CarRiskQuestionOption> answers;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<CarRiskQuestionOption> getAnswers() {
		return answers;
	}

	public void setAnswers(List<CarRiskQuestionOption> answers) {
		this.answers = answers;
	}
}
