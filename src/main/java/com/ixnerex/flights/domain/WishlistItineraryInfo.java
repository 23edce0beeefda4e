/*
 * Carries one wishlist entry to and from JSON: the wishlist code, the itinerary id and the chosen
 * outbound and inbound routes.
 */
package com.ixnerex.flights.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Maps the JSON wishlist_code onto wishlistId.
 */
public class WishlistItineraryInfo {

	@JsonProperty("wishlist_code")
	private String wishlistId;

	@JsonProperty("itinerary_id")
	private String itineraryId;

	/**
	 * Stays null when no outbound route was chosen, and isMultipleDestination reads that null.
	 */
	@JsonProperty("outbound_choice")
	private Integer outboundChoice;

	@JsonProperty("inbound_choice")
	private Integer inboundChoice;

	public String getWishlistId() {
		return wishlistId;
	}

	public void setWishlistId(String wishlistId) {
		this.wishlistId = wishlistId;
	}

	public String getItineraryId() {
		return itineraryId;
	}

	public void setItineraryId(String itineraryId) {
		this.itineraryId = itineraryId;
	}

	public Integer getOutboundChoice() {
		return outboundChoice;
	}

	public void setOutboundChoice(Integer outboundChoice) {
		this.outboundChoice = outboundChoice;
	}

	public Integer getInboundChoice() {
		return inboundChoice;
	}

	public void setInboundChoice(Integer inboundChoice) {
		this.inboundChoice = inboundChoice;
	}
	
	/**
	 * Only null is tested, so a choice of 0 counts as set: outbound 0 with inbound null gives
	 * false.
	 */
	public boolean isMultipleDestination() {
		// Multi-destination is inferred only when both choices are missing. One set choice means
		// it is not multi-destination.
		return this.outboundChoice == null && this.inboundChoice == null;
	}

}
