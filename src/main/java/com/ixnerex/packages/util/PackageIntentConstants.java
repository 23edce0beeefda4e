/*
 * Defines five distinct string key constants for other classes. Their values must stay unique,
 * since two constants with one string would name the same entry.
 */
package com.ixnerex.packages.util;

public class PackageIntentConstants {
    
    public static final String PACKAGES_PRICE_CALCULATOR_EXTRA = "packgesPriceCalculatorExtra";
    public static final String CART_SUMMARY_EXTRA = "cartSummaryExtra";
    public static final String CART_DETAIL_EXTRA = "cartDetailExtra";
    public static final String PACKAGE_SEARCH_EXTRA = "packageSearchExtra";
    public static final String INSURANCE_OPTIN_EXTRA = "insuranceOptinExtra";
    
}
