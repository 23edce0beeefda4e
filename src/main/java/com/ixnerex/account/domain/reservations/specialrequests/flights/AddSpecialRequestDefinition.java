package com.ixnerex.account.domain.reservations.specialrequests.flights;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Body of a new special request: its reason code and the passenger ids it is for.
 */
public class AddSpecialRequestDefinition {

	@JsonProperty("reason")
	private String reason;
	@JsonProperty("entities")
	private List<String> entities;

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setEntities(List<String> entities) {
		this.entities = entities;
	}
}
