/*
 * Serializable meal-plan value holding an id and a display description, with the description read
 * from the formatted_description JSON key. Jackson fills it through the empty constructor and
 * setters, and the two-argument constructor builds it directly.
 */
package com.ixnerex.hotels.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class AvailabilityMealPlan implements Serializable {

	private static final long serialVersionUID = 9025404026254869198L;

	private String	id;

	@JsonProperty("formatted_description")
	private String	formattedDescription;

	public AvailabilityMealPlan() {

	}

	public AvailabilityMealPlan(String id, String formattedDescription) {
		this.id = id;
		this.formattedDescription = formattedDescription;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFormattedDescription() {
		return formattedDescription;
	}

	public void setFormattedDescription(String formattedDescription) {
		this.formattedDescription = formattedDescription;
	}

}
