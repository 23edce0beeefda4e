/*
 * Holds a user's reservation summaries split into two lists, written to JSON as "current" and
 * "past". Both lists start empty, so a response with no reservations gives empty arrays unless a
 * setter replaces a list.
 */
package com.ixnerex.account.service.response;

import com.ixnerex.account.domain.reservations.shortdetail.AbstractShortDetailReservation;
import com.ixnerex.commons.java.collections.Lists;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ShortDetailReservationListResponse {
	
	/**
	 * Package-private and mutable, so code in this package can add to the list directly without
	 * calling the setter.
	 */
	@JsonProperty("current")
	List<AbstractShortDetailReservation> currentReservations = Lists.newArrayList();
	
	@JsonProperty("past")
	List<AbstractShortDetailReservation> pastReservations = Lists.newArrayList();
	
	public List<AbstractShortDetailReservation> getCurrentReservations() {
		return currentReservations;
	}

	public void setCurrentReservations(List<AbstractShortDetailReservation> currentReservations) {
		this.currentReservations = currentReservations;
	}

	public List<AbstractShortDetailReservation> getPastReservations() {
		return pastReservations;
	}

	public void setPastReservations(List<AbstractShortDetailReservation> pastReservations) {
		this.pastReservations = pastReservations;
	}
}
