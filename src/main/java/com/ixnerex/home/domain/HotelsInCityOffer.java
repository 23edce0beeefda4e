/*
 * Subtype of OfferItem chosen when the JSON "_type" is "HotelsInCityOffer"; it adds no fields.
 */
package com.ixnerex.home.domain;

public class HotelsInCityOffer extends OfferItem {

	private static final long	serialVersionUID	= -2157377849764058369L;

}
