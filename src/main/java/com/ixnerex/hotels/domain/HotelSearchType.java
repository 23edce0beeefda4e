/*
 * Enumerates the kinds of hotel search, pairing each with an analytics event name, a
 * NavigationType and a flag saying whether the search targets hotels by id. Constants are built
 * once and only read through the three getters.
 */
package com.ixnerex.hotels.domain;

import com.ixnerex.shopping.analytics.NavigationType;

public enum HotelSearchType {
    
    NORMAL_SEARCH("searchHotels", NavigationType.NORMAL, false),
    NEARBY("searchNearbyHotels", NavigationType.NEARBY, false),
    LANDING_SALES("searchHotelOffers", NavigationType.OFFER, true),
    CROSS_SELLING_FROM_FLIGHT("searchHotelsCrossSelling", NavigationType.CROSS_SELLING_FROM_FLIGHT, false),
    /**
     * NORMAL_ID_SEARCH shares NavigationType.NORMAL with NORMAL_SEARCH. Other pairs share a type
     * as well, so the navigation type alone cannot identify the constant.
     */
    NORMAL_ID_SEARCH("searchHotelsById", NavigationType.NORMAL, true),
    ID_SEARCH_FROM_URL("searchHotelsByIdFromUrl", NavigationType.OPEN_FROM_URL, true),
    NORMAL_SEARCH_FROM_URL("searchHotelsFromUrl", NavigationType.OPEN_FROM_URL, false),
    HOME_HOTEL_OFFER("homeHotelOffer", NavigationType.HOME_HOTEL_OFFER, true),
    ID_SEARCH_FROM_WISHLIST("searchHotelsByIdFromWishlist", NavigationType.OPEN_FROM_WISHLIST, true),
    NORMAL_SEARCH_FROM_WISHLIST("searchHotelsFromWishlist", NavigationType.OPEN_FROM_WISHLIST, true),
    ID_SEARCH_PRICE_ALERT("idSearchPriceAlert", NavigationType.PRICE_ALERT, true); 
    
    private String event;
    private NavigationType navigationType;
    private Boolean isIdSearch;
    
    
    HotelSearchType(String event, NavigationType navigationType, Boolean isIdSearch) {
        this.event = event;
        this.navigationType = navigationType;
        this.isIdSearch = isIdSearch;
    }

    public String getEventName() {
        return event;
    }

    public NavigationType getNavigationType() {
        return navigationType;
    }

    /**
     * Returns the boxed flag. Every constant passes a literal true or false, so unboxing the
     * result never meets null.
     */
    public Boolean isIdSearch() {
        return isIdSearch;
    }

}
