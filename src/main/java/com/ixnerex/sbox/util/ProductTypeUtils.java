/*
 * Per-product limits for a search: how many days ahead a search may reach, the maximum and minimum
 * trip length, and the minimum anticipation date taken from the configuration.
 */
package com.ixnerex.sbox.util;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.Date;

public class ProductTypeUtils {

    public static int getDaysSearchLimit(ProductType productType) {
        switch (productType) {
            case FLIGHT:
                return 330;
            case PACKAGE:
                return 329;
            case HOTEL:
                return 549;
            default:
                // Any product type other than these three throws, and a null type throws
                // NullPointerException when the switch runs.
                throw new IllegalArgumentException("Invalid product type");
        }
    }

    public static int getTripDurationLimit(ProductType productType) {
        switch (productType) {
            case FLIGHT:
                // A flight trip is limited only by the search window, so the limit is 330.
                return getDaysSearchLimit(productType);
            case PACKAGE:
            case HOTEL:
                return 30;
            default:
                // This delegates to getDaysSearchLimit, which throws for any other type, so
                // unknown types throw here too.
                return getDaysSearchLimit(productType);
        }
    }

    public static Date getMinAnticipation(CurrentConfiguration currentConfiguration, ProductType productType) {
        return currentConfiguration.getMinAnticipationForProduct(productType);
    }

    public static int getMinTripDuration(ProductType productType) {
        switch (productType) {
            case FLIGHT:
                // Flights allow a trip length of 0, while packages and hotels require at least 1.
                return 0;
            case PACKAGE:
            case HOTEL:
                return 1;
            default:
                return 0;
        }
    }

}
