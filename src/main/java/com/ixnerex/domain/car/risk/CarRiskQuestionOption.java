/*
 * A plain serializable bean for one answer option: its Integer id, null until set, and the text
 * shown for it.
 */
package com.ixnerex.domain.car.risk;


import java.io.Serializable;

/**
 * One possible answer of a car risk question.
 */
public class CarRiskQuestionOption implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String description;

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
}
