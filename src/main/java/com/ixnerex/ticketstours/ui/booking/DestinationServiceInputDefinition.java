/*
 * Checkout input definition for tickets and tours that adds the hotel definition entered by the
 * user and a nullable flag for whether the passengers are not from the USA.
 */
package com.ixnerex.ticketstours.ui.booking;

import com.ixnerex.checkout.v1.domain.InputDefinition;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceHotelDefinition;

public class DestinationServiceInputDefinition extends InputDefinition {

	private static final long serialVersionUID = 5516363487235181737L;
	
	private DestinationServiceHotelDefinition hotelDefinition;
	/**
	 * Boolean wrapper, so null means the flag was never set, as distinct from false.
	 */
	private Boolean isNotUsaPassengers;
	
	public DestinationServiceHotelDefinition getHotelDefinition() {
		return hotelDefinition;
	}

	public void setHotelDefinition(DestinationServiceHotelDefinition hotelDefinition) {
		this.hotelDefinition = hotelDefinition;
	}

	public Boolean getNotUsaPassengers() {
		return isNotUsaPassengers;
	}

	public void setNotUsaPassengers(Boolean notUsaPassengers) {
		this.isNotUsaPassengers = notUsaPassengers;
	}
}
