package com.ixnerex.core.domain;

import java.util.Collections;
import java.util.List;

/**
 * The products the app sells or shows. The aliases that each service uses for them are kept by the
 * ProductTypeMapper subclasses.
 */
public enum ProductType {

    HOTEL, FLIGHT, CAR, PACKAGE, MY_DESPEGAR, DESTINATION_SERVICE, INSURANCE, CRUISE, TRANSFER, BUS, VACATION_RENTAL;

    public static final List<ProductType> PRODUCTS_FLIGHT = Collections.singletonList(FLIGHT);
    public static final List<ProductType> PRODUCTS_HOTEL = Collections.singletonList(HOTEL);
    public static final List<ProductType> PRODUCTS_CAR = Collections.singletonList(CAR);
    public static final List<ProductType> PRODUCTS_PACKAGE = Collections.singletonList(PACKAGE);

    /**
     * @return the constant with that name, ignoring case; null for no match or a null name
     */
    public static ProductType findByName(String name) {
        for (ProductType each : values()) {
            if (each.name().equalsIgnoreCase(name)) {
                return each;
            }
        }
        return null;
    }
}
