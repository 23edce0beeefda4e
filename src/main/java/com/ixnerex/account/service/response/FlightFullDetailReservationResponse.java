/*
 * Wraps the JSON answer whose reservation field Jackson maps to a FlightFullDetailReservation. Any
 * other field is ignored instead of failing the parse.
 */
package com.ixnerex.account.service.response;

import com.ixnerex.account.domain.reservations.fulldetail.flights.FlightFullDetailReservation;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FlightFullDetailReservationResponse {

	@JsonProperty("reservation")
	private FlightFullDetailReservation flightReservation;

	public FlightFullDetailReservation getFlightReservation() {
		return flightReservation;
	}
}
