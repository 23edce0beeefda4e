/*
 * Serializable wrapper whose only payload is a single HotelSummary, set and read through its hotel
 * property.
 */
package com.ixnerex.hotels.domain.details;

import java.io.Serializable;

public class HotelDetailLandingResponse implements Serializable {

	private static final long	serialVersionUID	= 9073842548425725028L;
	private HotelSummary hotel;

	public void setHotel(HotelSummary hotel) {
		this.hotel = hotel;
	}

	public HotelSummary getHotel() {
		return hotel;
	}
}
