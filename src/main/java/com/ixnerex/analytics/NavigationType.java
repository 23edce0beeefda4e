/*
 * Ways a user can reach a screen, each paired with a fixed camelCase string that getName returns.
 */
package com.ixnerex.analytics;

public enum NavigationType {
    NORMAL("normal"), 
    NEARBY("nearby"), 
    OFFER("offer"), 
    CROSS_SELLING_FROM_FLIGHT("crossSellingFromFlight"), 
    CROSS_SELLING_FROM_HOTEL("crossSellingFromHotel"), 
    OPEN_FROM_URL("openFromUrl"), 
    OPEN_FROM_WISHLIST("openFromWishlist"),
    HOME_HOTEL_OFFER("homeHoteOffer"),
    ROAD_TRIP("roadTrip");

    private String navigation;

    NavigationType(String navigation) {
        this.navigation = navigation;
    }

    /**
     * Returns the custom string, e.g. "crossSellingFromHotel" for CROSS_SELLING_FROM_HOTEL, rather
     * than Enum.name().
     */
    public String getName() {
        return navigation;
    }
}
