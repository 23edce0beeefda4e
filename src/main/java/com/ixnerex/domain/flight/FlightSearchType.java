/*
 * Lists the ways a flight search can start, each tied to an analytics event name and a navigation
 * type given to the constructor.
 */
package com.ixnerex.domain.flight;

import com.ixnerex.analytics.NavigationType;

/**
 * Possible types of a Flight Search, useful to identify different ways to search
 * 
 */
public enum FlightSearchType {

    NORMAL_SEARCH("searchFlights", NavigationType.NORMAL),
    DAILY_DEAL("searchFlightsOffers", NavigationType.OFFER),
    CROSS_SELLING_FROM_HOTEL("searchFlightsCrossSelling", NavigationType.CROSS_SELLING_FROM_HOTEL),
    /**
     * Four constants share OPEN_FROM_URL, so only the event name tells them apart.
     */
    ID_SEARCH("searchFlightsByIdFromUrl", NavigationType.OPEN_FROM_URL),
    NORMAL_SEARCH_FROM_URL("searchFlightsFromUrl", NavigationType.OPEN_FROM_URL),
    NORMAL_SEARCH_FROM_WISHLIST("searchFlightsFromWishlist", NavigationType.OPEN_FROM_URL),
    NORMAL_SEARCH_FROM_PRICE_ALERT_NOTIFICATION("searchFlightsFromPriceAlertNotification", NavigationType.OPEN_FROM_URL);
    
    private String event;
    private NavigationType navigationType;
    
    private FlightSearchType(String eventId, NavigationType navigationType) {
        this.event = eventId;
        this.navigationType = navigationType;
    }
    
    /**
     * Returns the eventId given to the constructor, which is stored in the field named event.
     */
    public String getEventName() {
        return event;
    }
    
    public NavigationType getNavigationType() {
        return navigationType;
    }
    
}
