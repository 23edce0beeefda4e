/*
 * Maps each product to a pair of Adjust event tokens and the tracking name sent with them, and
 * picks which token to use at call time. SboxAdjustTracker looks a constant up with findByProduct,
 * then reads getToken and getTrackingName to build its open-search event.
 */
package com.ixnerex.sbox.analytics.adjust;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;

enum SboxAdjustEventName {

    EVENT_HOME_FLIGHTS(ProductType.FLIGHT, "ADJUST_EVENT_TOKEN_FLIGHTS_A", "ADJUST_EVENT_TOKEN_FLIGHTS_B"),
    EVENT_HOME_HOTELS(ProductType.HOTEL, "ADJUST_EVENT_TOKEN_HOTELS_A", "ADJUST_EVENT_TOKEN_HOTELS_B"),
    EVENT_HOME_PACKAGES(ProductType.PACKAGE, "Packages", "ADJUST_EVENT_TOKEN_PACKAGES_A", "ADJUST_EVENT_TOKEN_PACKAGES_B"),
    EVENT_HOME_CARS(ProductType.CAR, "Cars", "ADJUST_EVENT_TOKEN_CARS_A", "ADJUST_EVENT_TOKEN_CARS_B"),
    EVENT_HOME_DS(ProductType.DESTINATION_SERVICE, "DestinationServices", "ADJUST_EVENT_TOKEN_DS_A", "ADJUST_EVENT_TOKEN_DS_B"),
    EVENT_HOME_INSURANCE(ProductType.INSURANCE, "ADJUST_EVENT_TOKEN_INSURANCE_A", "ADJUST_EVENT_TOKEN_INSURANCE_B")
    ;

    private final ProductType productType;
    private final String trackingName;
    private final String despegarEventToken; // es un codigo de 6 digitos con numeros y letras
    private final String decolarEventToken;

    /**
     * Derives the tracking name from the product constant, lowercasing its name before
     * capitalizing, so FLIGHT yields the capitalized form of "flight"; constants that pass a name
     * use the four-argument constructor instead.
     */
    SboxAdjustEventName(final ProductType productType, final String despegarEventToken, final String decolarEventToken) {
        this(productType, StringUtils.capitalize(productType.name().toLowerCase()), despegarEventToken, decolarEventToken);
    }

    SboxAdjustEventName(final ProductType productType, final String trackingName, final String despegarEventToken, final String decolarEventToken) {
        this.productType = productType;
        this.trackingName = trackingName;
        this.despegarEventToken = despegarEventToken;
        this.decolarEventToken = decolarEventToken;
    }

    /**
     * Linear scan returning the first constant whose product equals the argument, or null when
     * none does, including for a null argument; callers must handle null.
     */
    static SboxAdjustEventName findByProduct(final ProductType productType) {
        for (final SboxAdjustEventName name : values()) {
            if (name.productType.equals(productType)) {
                return name;
            }
        }
        return null;
    }

    String getToken() {
        // Resolved on every call from the application context, so the same constant gives
        // decolarEventToken when isDecolar is true and despegarEventToken otherwise.
        return CoreAndroidApplication.get().getAppContext().isDecolar() ? decolarEventToken : despegarEventToken;
    }

    String getTrackingName() {
        return trackingName;
    }
}
