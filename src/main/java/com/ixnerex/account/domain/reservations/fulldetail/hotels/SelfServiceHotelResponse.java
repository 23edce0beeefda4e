/*
 * Wrapper read from JSON that holds the hotel reservation under the hotel_reservation key. Other
 * keys are skipped, and a missing key leaves it null.
 */
package com.ixnerex.account.domain.reservations.fulldetail.hotels;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SelfServiceHotelResponse {

	@JsonProperty("hotel_reservation")
	private HotelReservation hotelReservation;

	public HotelReservation getHotelReservation() {
		return hotelReservation;
	}
}
