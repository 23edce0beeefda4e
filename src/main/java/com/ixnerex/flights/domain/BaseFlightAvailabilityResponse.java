/*
 * Response envelope for availability searches. It adds the destination city, the itinerary
 * time-to-live and search metadata to the generic multiple-results response.
 */
package com.ixnerex.flights.domain;

import com.ixnerex.shopping.domain.BaseMultipleResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

public class BaseFlightAvailabilityResponse<T> extends BaseMultipleResponse<T> {

	@JsonProperty("destination_city")
	private AvailabilityResponseCity availabilityResponseCity;
	@JsonProperty("itineraries_ttl")
	private Integer expirationTime;
	private Metadata metadata;

	public Integer getExpirationTime() {
		return expirationTime;
	}

	public void setExpirationTime(Integer expirationTime) {
		this.expirationTime = expirationTime;
	}

	public AvailabilityResponseCity getAvailabilityResponseCity() {
		return availabilityResponseCity;
	}
	public void setAvailabilityResponseCity(AvailabilityResponseCity availabilityResponseCity) {
		this.availabilityResponseCity = availabilityResponseCity;
	}

	public Metadata getMetadata() {
		return metadata;
	}

	/**
	 * Null when the response carries no metadata.
	 */
	public HighlightInfo getLowestFare() {
		return metadata != null ? metadata.getLowestFare() : null;
	}
}
