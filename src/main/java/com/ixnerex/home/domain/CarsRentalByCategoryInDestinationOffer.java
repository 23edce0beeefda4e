/*
 * Subtype of OfferItem chosen when the JSON "_type" names this class; it adds no fields.
 */
package com.ixnerex.home.domain;

public class CarsRentalByCategoryInDestinationOffer extends OfferItem {

	private static final long	serialVersionUID	= -5957977915882770564L;

}
