/*
 * Collects what a package booking request sends: the filled form, the primary and secondary answer
 * lists, the opt-ins to add and the trip id. It is serialized to JSON with snake_case keys
 * declared on each field.
 */
package com.ixnerex.packages.domain.booking;

import com.ixnerex.checkout.v1.domain.DefaultAnswerDefinition;
import com.ixnerex.packages.domain.booking.optin.OptinBookingData;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * Null fields are left out of the JSON, so unset answer lists, opt-ins or trip id are omitted
 * rather than sent as null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PackagesBookingDefinition implements Serializable{

    private static final long serialVersionUID = 7110406725688342547L;
    
    private PackagesFormDefinition form;
    /**
     * Both answer lists use the same element type and are kept apart only by their JSON keys,
     * primary_answers and secondary_answers.
     */
    @JsonProperty (value = "primary_answers")
    private List<DefaultAnswerDefinition> primaryAnswers;
    @JsonProperty (value = "secondary_answers")
    private List<DefaultAnswerDefinition> secondaryAnswers;
    @JsonProperty (value = "add_optin_identifier")
    private List<OptinBookingData> addOptinIdentifier;
    @JsonProperty (value = "trip_id")
    private String tripId;

    public PackagesFormDefinition getForm() {
        return form;
    }

    public void setForm(PackagesFormDefinition form) {
        this.form = form;
    }

    public List<DefaultAnswerDefinition> getPrimaryAnswers() {
        return primaryAnswers;
    }

    public void setPrimaryAnswers(List<DefaultAnswerDefinition> answers) {
        this.primaryAnswers = answers;
    }

    public void setSecondaryAnswers(List<DefaultAnswerDefinition> secondaryAnswers) {
        this.secondaryAnswers = secondaryAnswers;
    }

    public List<DefaultAnswerDefinition> getSecondaryAnswers() {
        return secondaryAnswers;
    }

    public List<OptinBookingData> getAddOptinIdentifier() {
        return addOptinIdentifier;
    }

    public void setAddOptinIdentifier(List<OptinBookingData> addOptinIdentifier) {
        this.addOptinIdentifier = addOptinIdentifier;
    }

	public String getTripId() {
		return tripId;
	}

	/**
	 * The parameter name differs from the field, but the value is stored as the trip id and
	 * serialized under trip_id.
	 */
	public void setTripId(String totalId) {
		this.tripId = totalId;
	}

}
