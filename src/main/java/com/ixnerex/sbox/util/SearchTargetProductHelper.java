/*
 * Maps the flight-plus-hotel choice to a product type: true gives PACKAGE and false gives FLIGHT.
 */
package com.ixnerex.sbox.util;

import com.ixnerex.core.domain.ProductType;

public class SearchTargetProductHelper {


    public static ProductType getTargetProduct(boolean flightPlusHotel) {
        return flightPlusHotel ? ProductType.PACKAGE : ProductType.FLIGHT;
    }
}
