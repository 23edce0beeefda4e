/*
 * Subtype of OfferItem chosen when the JSON "_type" is "FlightRouteOffer"; it adds no fields.
 */
package com.ixnerex.home.domain;

public class FlightRouteOffer extends OfferItem {


	private static final long serialVersionUID = 977809597843708963L;

}
