/*
 * Holds one maintenance entry: a country code and a product type that a caller tests against with
 * matches.
 */
package com.ixnerex.android.service;

import com.ixnerex.domain.configuration.ProductType;

public class MaintenanceEntry {

    private String countryCode;
    private ProductType productType;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public ProductType getProductType() {
        return productType;
    }

    /**
     * Stores the ProductType found by name, not the raw string, so matches can compare ProductType
     * objects with equals.
     */
    public void setProductType(String productTypeName) {
        this.productType = ProductType.findByName(productTypeName);
    }

    public boolean matches(String countryCode, ProductType productType) {
        // A null countryCode matches any country. productType is called on directly, so the
        // argument must not be null.
        return (this.countryCode == null || this.countryCode.equalsIgnoreCase(countryCode)) && productType.equals(this.productType);
    }

    @Override
    public String toString() {
        return "MaintenaceEntry [countryCode=" + countryCode + ", productType=" + productType + "]";
    }

}
