package com.ixnerex.flights.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A page of one-way and round-trip flight results. Unlike the other responses it reports a flight
 * total of its own (FlightAvailabilitiesUseCase.getTotalFlightCount reads it on the first page);
 * a cluster may hold several flights, so that total can exceed the paging total of clusters.
 */
public class FlightAvailabilityResponse extends BaseFlightAvailabilityResponse<FlightAvailability> {

	/**
	 * The JSON key is not confirmed by any sample or caller in the tree (see the part notes). When
	 * the response does not carry it, the paging total stands in, as for the other responses.
	 */
	@JsonProperty("total_flights")
	private Integer totalFlightsCount;

	public int getTotalFlightsCount() {
		if (totalFlightsCount != null) {
			return totalFlightsCount;
		}
		return getPaging() != null ? getPaging().getTotal() : 0;
	}

	public void setTotalFlightsCount(Integer totalFlightsCount) {
		this.totalFlightsCount = totalFlightsCount;
	}
}
