/*
 * Request body for a packages booking: the form with passengers, contact and payments, plus the
 * primary and secondary risk answers, serialized as primary_answers and secondary_answers. Null
 * fields are omitted from the JSON.
 */
package com.ixnerex.usecase.booking.packages;

import com.ixnerex.ui.packages.PackagesFormDefinition;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class PackagesBookingDefinition implements Serializable {

	private static final long serialVersionUID = 7110406725688342547L;

	/**
	 * Has no JsonProperty, so it serializes under its own field name.
	 */
	private PackagesFormDefinition form;

	@JsonProperty("primary_answers")
	private List<PackageAnswerDefinition> primaryAnswers;

	@JsonProperty("secondary_answers")
	private List<PackageAnswerDefinition> secondaryAnswers;

	public PackagesFormDefinition getForm() {
		return form;
	}

	public void setForm(PackagesFormDefinition form) {
		this.form = form;
	}

	public List<PackageAnswerDefinition> getPrimaryAnswers() {
		return primaryAnswers;
	}

	public void setPrimaryAnswers(List<PackageAnswerDefinition> primaryAnswers) {
		this.primaryAnswers = primaryAnswers;
	}
	
	public void setSecondaryAnswers(List<PackageAnswerDefinition> secondaryAnswers) {
		this.secondaryAnswers = secondaryAnswers;
	}
	
	public List<PackageAnswerDefinition> getSecondaryAnswers() {
		return secondaryAnswers;
	}
	
}
