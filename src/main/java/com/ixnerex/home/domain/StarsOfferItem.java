package com.ixnerex.home.domain;

/**
 * An offer that shows a star rating (hotels and closed packages).
 */
public abstract class StarsOfferItem extends OfferItem {

	private static final long	serialVersionUID	= 2385930471766109034L;

	private int stars;

	public int getStars() {
		return stars;
	}

	public void setStars(int stars) {
		this.stars = stars;
	}
}
