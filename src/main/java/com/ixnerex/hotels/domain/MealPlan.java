package com.ixnerex.hotels.domain;

import java.io.Serializable;

/**
 * The board included with a room (breakfast, half board, ...): its code and description.
 */
public class MealPlan implements Serializable {

	private static final long serialVersionUID = -5902155016440221474L;

	private String code;

	private String description;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
