/*
 * Wraps one hotel reservation, which Jackson reads from the JSON key hotel_reservation. There is
 * no default, so the getter returns null when that key is absent.
 */
package com.ixnerex.service.response;

import com.ixnerex.domain.mydespegar.hotels.HotelReservation;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Response of GET mapi-hotels/transactions/{id}: the hotel reservation of that transaction.
 */
public class SelfServiceHotelResponse {

	@JsonProperty("hotel_reservation")
	private HotelReservation hotelReservation;

	public HotelReservation getHotelReservation() {
		return hotelReservation;
	}

	public void setHotelReservation(HotelReservation hotelReservation) {
		this.hotelReservation = hotelReservation;
	}
}
