/*
 * Closed-package offer, selected by the JSON "_type" "ClosedPackageOffer". On top of
 * StarsOfferItem it carries a free-text stay description, a hotel star count and whether a flight
 * is part of the package.
 */
package com.ixnerex.home.domain;

public class ClosedPackageOffer extends StarsOfferItem{

	private static final long	serialVersionUID	= -7858807683266062597L;
	
	private String stay;
	
	private int hotelStars;
	
    private boolean flightIncluded;

	public String getStay() {
		return stay;
	}

	public void setStay(String stay) {
		this.stay = stay;
	}

	public int getHotelStars() {
		return hotelStars;
	}

	public void setHotelStars(int hotelStars) {
		this.hotelStars = hotelStars;
	}

	public boolean isFlightIncluded() {
		return this.flightIncluded;
	}

	public void setFlightIncluded(boolean value) {
		this.flightIncluded = value;
	}
	
}
