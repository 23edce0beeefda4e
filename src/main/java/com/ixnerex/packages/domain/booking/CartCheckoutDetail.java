/*
 * Carries the hotel, flight and insurance opt-in of a cart at checkout. Any of the three can be
 * left null, and CartStartCheckoutResponse.getFlightDetail checks for a missing flight before
 * reading it.
 */
package com.ixnerex.packages.domain.booking;

import com.ixnerex.packages.domain.booking.optin.InsuranceOptIn;

import java.io.Serializable;

public class CartCheckoutDetail implements Serializable{

	/**
	 * Fixed serialization id for stored instances.
	 */
	private static final long serialVersionUID = 65094643266854335L;

	/** The hotel. */
    private HotelBookingDetail hotel;
    
    /** The flight. */
    private FlightDetail flight;
    
    /** The insurance. */
    private InsuranceOptIn insurance;

    public HotelBookingDetail getHotel() {
        return hotel;
    }

    public void setHotel(HotelBookingDetail hotel) {
        this.hotel = hotel;
    }

    public FlightDetail getFlight() {
        return flight;
    }

    public void setFlight(FlightDetail flight) {
        this.flight = flight;
    }

	public InsuranceOptIn getInsurance() {
		return insurance;
	}

	public void setInsurance(InsuranceOptIn insurance) {
		this.insurance = insurance;
	}
    
}
