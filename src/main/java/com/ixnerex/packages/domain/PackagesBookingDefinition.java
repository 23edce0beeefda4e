/*
 * Carries the booking data for a packages checkout: the form definition, primary and secondary
 * answer lists, opt-ins to add and the trip id. The class-level NON_NULL rule makes Jackson leave
 * out any field that is still null when serializing, so unset lists and the trip id are absent
 * from the JSON instead of being sent as null.
 */
package com.ixnerex.packages.domain;

import com.ixnerex.checkout.v1.domain.DefaultAnswerDefinition;
import com.ixnerex.packages.domain.booking.optin.OptinBookingData;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class PackagesBookingDefinition implements Serializable {

	private static final long serialVersionUID = 7110406725688342547L;

	private PackagesFormDefinition form;
	/**
	 * Primary and secondary answers are kept as two independent lists; nothing in this class
	 * merges them or checks one against the other.
	 */
	@JsonProperty("primary_answers")
	private List<DefaultAnswerDefinition> primaryAnswers;
	@JsonProperty("secondary_answers")
	private List<DefaultAnswerDefinition> secondaryAnswers;
	/**
	 * Serialized under add_optin_identifier; an empty list still appears in the output, because
	 * only null fields are skipped.
	 */
	@JsonProperty("add_optin_identifier")
	private List<OptinBookingData> addOptinIdentifier;
	/**
	 * Sent as trip_id; leaving it null removes the key from the serialized JSON altogether.
	 */
	@JsonProperty("trip_id")
	private String tripId;

	public PackagesFormDefinition getForm() {
		return this.form;
	}

	public void setForm(PackagesFormDefinition form) {
		this.form = form;
	}

	public List<DefaultAnswerDefinition> getPrimaryAnswers() {
		return this.primaryAnswers;
	}

	public void setPrimaryAnswers(List<DefaultAnswerDefinition> primaryAnswers) {
		this.primaryAnswers = primaryAnswers;
	}

	public void setSecondaryAnswers(List<DefaultAnswerDefinition> secondaryAnswers) {
		this.secondaryAnswers = secondaryAnswers;
	}

	public List<DefaultAnswerDefinition> getSecondaryAnswers() {
		return this.secondaryAnswers;
	}

	public List<OptinBookingData> getAddOptinIdentifier() {
		return this.addOptinIdentifier;
	}

	public void setAddOptinIdentifier(List<OptinBookingData> addOptinIdentifier) {
		this.addOptinIdentifier = addOptinIdentifier;
	}

	public String getTripId() {
		return this.tripId;
	}

	public void setTripId(String tripId) {
		this.tripId = tripId;
	}

}
