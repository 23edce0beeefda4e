/*
 * Subtype of OfferItem chosen when the JSON "_type" is "ActivityOffer"; it adds no fields.
 */
package com.ixnerex.home.domain;

public class ActivityOffer extends OfferItem {

	
	private static final long	serialVersionUID	= -2734507192956219064L;
}
