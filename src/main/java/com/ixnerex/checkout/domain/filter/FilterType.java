package com.ixnerex.checkout.domain.filter;

import com.ixnerex.core.domain.ProductType;

/**
 * The values a booking context can hold. A type with no products applies to every product; a
 * disabled type is never set by the booking screens, so it is not required in a complete context.
 */
public enum FilterType {

    PRODUCT_TYPES(true),
    DEVICE_MANUFACTURER(false),
    PROFILE_COMPLETE(true),
    PAYMENT_QUANTITIES(true),
    CARD_COMPANY_CODES(true),
    BANK_CODES(true),
    CARD_NUMBER_REGEXES(true),
    CARRIER(false),
    BOOKING_START_DATE(true, ProductType.FLIGHT, ProductType.HOTEL),
    BOOKING_END_DATE(true, ProductType.FLIGHT, ProductType.HOTEL),
    INTERNATIONAL_DESTINATION(true, ProductType.FLIGHT, ProductType.HOTEL),
    FLIGHT_VALIDATING_CARRIERS(true, ProductType.FLIGHT),
    HOTEL_IDS(true, ProductType.HOTEL),
    DESTINATION_CITY_IATAS(true, ProductType.FLIGHT, ProductType.HOTEL);

    private final boolean enabled;
    private final ProductType[] productTypes;

    FilterType(boolean enabled, ProductType... productTypes) {
        this.enabled = enabled;
        this.productTypes = productTypes;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean appliesForProduct(ProductType productType) {
        if (productTypes.length == 0) {
            return true;
        }
        for (ProductType each : productTypes) {
            if (each == productType) {
                return true;
            }
        }
        return false;
    }
}
