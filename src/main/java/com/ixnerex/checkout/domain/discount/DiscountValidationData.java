/*
 * Holds the values sent to validate a coupon: coupon id, beneficiary, total, currency, quotation
 * and product type. They are set only through the constructor and never changed, and getProduct
 * converts the product type to the service's alias on every call.
 */
package com.ixnerex.checkout.domain.discount;

import com.ixnerex.checkout.v1.service.ChekcoutMobileCrossProductTypeMapper;
import com.ixnerex.core.domain.ProductType;

/**
 * What the coupon service needs to validate a coupon against one purchase.
 */
public class DiscountValidationData {

    private String cuponId;
    private String beneficiary;
    private Float totalAmount;
    private String currency;
    private Float quotation;
    /**
     * Kept as a ProductType and exposed only through getProduct, which returns its alias.
     */
    private ProductType productType;

    public DiscountValidationData(String cuponId, String beneficiary, Float totalAmount, String currency, Float quotation,
            ProductType productType) {
        this.cuponId = cuponId;
        this.beneficiary = beneficiary;
        this.totalAmount = totalAmount;
        this.currency = currency;
        this.quotation = quotation;
        this.productType = productType;
    }

    public String getCuponId() {
        return cuponId;
    }

    public String getBeneficiary() {
        return beneficiary;
    }

    public Float getTotalAmount() {
        return totalAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public Float getQuotation() {
        return quotation;
    }

    /**
     * The product as the service names it (e.g. "flights"), or null without a product.
     */
    public String getProduct() {
        // The alias comes from the mapper singleton, so a product type the mapper does not know
        // yields whatever the mapper returns for it.
        return productType != null ? ChekcoutMobileCrossProductTypeMapper.getInstance().getProductAlias(productType) : null;
    }
}
