/*
 * Subtype of OfferItem chosen when the JSON "_type" names this class; it adds no fields.
 */
package com.ixnerex.home.domain;

public class CarsRentalInDestinationOffer extends OfferItem {

	private static final long	serialVersionUID	= -5734317154231582206L;
}
