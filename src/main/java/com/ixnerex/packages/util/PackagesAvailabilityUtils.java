/*
 * Queries deal lists and price maps from availability results. Deal lookups match a Promos name
 * against each deal's type code. Price lookups pick a currency entry from a map keyed by code.
 */
package com.ixnerex.packages.util;

import com.ixnerex.packages.domain.shapi.Deal;
import com.ixnerex.packages.domain.shapi.Price;
import com.ixnerex.packages.domain.shapi.Promos;

import java.util.List;
import java.util.Map;

public class PackagesAvailabilityUtils {
    
    private static final String USD_PRICE = "USD";
    
    /**
     * Stops at the first deal whose type code equals the UNBEATABLE promo name; an empty list
     * gives false.
     */
    public static boolean isUnbeatable(List<Deal> dealList) {
        for (Deal deal : dealList) {
            if (Promos.UNBEATABLE.getName().equals(deal.getType().getCode())) { return true; }
        }
        return false;
    }
    
    /**
     * True only for a discount value above zero; zero or negative discounts give false.
     */
    public static boolean hasDealDescription(Price price) {
        return price.getDiscount().getValue() > 0;
    }
    
    
    /**
     * Returns the entry keyed by localCode, or else the first entry in the map's iteration order.
     * An empty map throws NoSuchElementException.
     */
    public static Price getLocalPrice(Map<String, Price> price, String localCode) {
        // A key that is present but mapped to null also falls through to the first-entry fallback.
        Price localPrice = price.get(localCode);
        if (localPrice != null) { return localPrice; }
        Map.Entry<String, Price> priceMap = price.entrySet().iterator().next();
        return priceMap.getValue();
    }
    
    /**
     * Returns null when the map has no "USD" key.
     */
    public static Price getUSDPrice(Map<String, Price> price) {
        return price.get(USD_PRICE);
    }
    
    public static boolean isPreferred(List<Deal> dealList) {
        for (Deal deal : dealList) {
            if (Promos.HOTEL_PREFERRED.getName().equals(deal.getType().getCode())) { return true; }
        }
        return false;
    }
    
    /**
     * Returns the first matching deal in list order, or null when none matches.
     */
    public static Deal getDeal(List<Deal> dealList, Promos type) {
        for (Deal deal : dealList) {
            if (type.getName().equals(deal.getType().getCode())) { return deal; }
        }
        return null;
    }
    
}
