package com.ixnerex.home.domain;

/**
 * Adds no fields; chosen for "_type" "ActivitiesInCityOffer".
 */
public class ActivitiesInCityOffer extends OfferItem {

	private static final long	serialVersionUID	= 4620993917324870711L;

}
