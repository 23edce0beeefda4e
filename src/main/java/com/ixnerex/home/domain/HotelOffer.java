/*
 * Hotel offer, selected by the JSON "_type" "HotelOffer". It adds a single float rating and a
 * structured OfferRatings to StarsOfferItem.
 */
package com.ixnerex.home.domain;

public class HotelOffer extends StarsOfferItem {

	private static final long	serialVersionUID	= 3186128878217019808L;

	private float rating;
	
	private OfferRatings ratings;

	public float getRating() {
		return rating;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public OfferRatings getRatings() {
		return ratings;
	}

	public void setRatings(OfferRatings ratings) {
		this.ratings = ratings;
	}
}
