/*
 * Carries an identifier and a list of tracker events, written to JSON under the keys "upa_id" and
 * "events", built in one call through the constructor.
 */
package com.ixnerex.account.service.params;

import com.ixnerex.account.tracker.domain.Event;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class JuaniyoParams {

	@JsonProperty("upa_id")
	private String upaId;
	
	@JsonProperty("events")
	private List<Event> juaniyoEvents;
	
	public JuaniyoParams(String upaId, List<Event> juaniyoEvents) {
		super();
		this.upaId = upaId;
		this.juaniyoEvents = juaniyoEvents;
	}

	public String getUpaId() {
		return upaId;
	}

	public void setUpaId(String upaId) {
		this.upaId = upaId;
	}

	public List<Event> getJuaniyoEvents() {
		return juaniyoEvents;
	}

	public void setJuaniyoEvents(List<Event> juaniyoEvents) {
		this.juaniyoEvents = juaniyoEvents;
	}

	/**
	 * Appends to the same list the constructor or setter received, so that list must be non-null
	 * and mutable, or this call fails.
	 */
	public void addEvent(Event juaniyoEvent) {
		this.juaniyoEvents.add(juaniyoEvent);
	}
	
}
