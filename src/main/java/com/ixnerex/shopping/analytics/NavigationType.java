/*
 * Navigation origins for analytics, each carrying the string reported for it. getName returns that
 * string rather than the constant name, so CROSS_SELLING_FROM_FLIGHT yields
 * "crossSellingFromFlight".
 */
package com.ixnerex.shopping.analytics;

public enum NavigationType {

    NORMAL("normal"),
    NEARBY("nearby"),
    OFFER("offer"),
    CROSS_SELLING_FROM_FLIGHT("crossSellingFromFlight"),
    CROSS_SELLING_FROM_HOTEL("crossSellingFromHotel"),
    OPEN_FROM_URL("openFromUrl"),
    OPEN_FROM_WISHLIST("openFromWishlist"),
    HOME_HOTEL_OFFER("homeHoteOffer"),
    PRICE_ALERT("priceAlert");

    private String navigation;

    NavigationType(String navigation) {
        this.navigation = navigation;
    }

    public String getName() {
        return navigation;
    }
}
