/*
 * Booking data for one itinerary inside an availability's booking_info_map: the itinerary id, the
 * cross-selling id and whether upselling is offered.
 */
package com.ixnerex.flights.domain;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

public class BookingInfo implements Serializable {

	private static final long serialVersionUID = -8771396007474417142L;

	private String itineraryId;
	private String crossSellingId;
	private boolean upsellingAvailable;

	public String getItineraryId() {
		return itineraryId;
	}

	public void setItineraryId(String itineraryId) {
		this.itineraryId = itineraryId;
	}

	public String getCrossSellingId() {
		return crossSellingId;
	}

	public void setCrossSellingId(String crossSellingId) {
		this.crossSellingId = crossSellingId;
	}

	public boolean isUpsellingAvailable() {
		return upsellingAvailable;
	}

	public void setUpsellingAvailable(boolean upsellingAvailable) {
		this.upsellingAvailable = upsellingAvailable;
	}

	/**
	 * The JSON key upselling_available is bound to this setter, which writes the same field as
	 * setUpsellingAvailable.
	 */
	@JsonSetter("upselling_available")
	public void setMapiIsUpsellingAvailable(boolean upsellingAvailable) {
		this.upsellingAvailable = upsellingAvailable;
	}
}
