package com.ixnerex.android.service;

/**
 * A country and product (by name) whose prices are shown in full; see AppVersionService.shouldShowFullPrice.
 */
public class DisplayFullPriceItem {

    private String countryCode;
    private String productType;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }
}
