/*
 * Kinds of flight search, each carrying an event name and the NavigationType it reports. Four
 * URL-driven kinds share OPEN_FROM_URL, so the navigation type alone does not tell them apart; the
 * event name does.
 */
package com.ixnerex.flights.domain;

import com.ixnerex.shopping.analytics.NavigationType;

public enum FlightSearchType {
	
	NORMAL_SEARCH ("searchFlights", NavigationType.NORMAL),
	LANDING_SALES ("searchFlightOffers", NavigationType.OFFER),
	CROSS_SELLING_FROM_HOTEL ("searchFlightsCrossSelling", NavigationType.CROSS_SELLING_FROM_HOTEL),
	ID_SEARCH ("searchFlightsByIdFromUrl", NavigationType.OPEN_FROM_URL),
	NORMAL_SEARCH_FROM_URL ("searchFlightsFromUrl", NavigationType.OPEN_FROM_URL),
	NORMAL_SEARCH_FROM_WISHLIST ("searchFlightsFromWishlist", NavigationType.OPEN_FROM_URL),
	NORMAL_SEARCH_FROM_PRICE_ALERT_NOTIFICATION ("searchFlightsFromPriceAlertNotification", NavigationType.OPEN_FROM_URL);
	
	private String event;
	private NavigationType navigationType;
	
	private FlightSearchType(String event, NavigationType navigationType){
		this.event = event;
		this.navigationType = navigationType;
	}
	
	public String getEventName(){
		return this.event;
	}
	
	public NavigationType getNavigationType() {
		return navigationType;
	}
}
