/*
 * Read-only data for validating a discount coupon: coupon id, beneficiary, total amount, currency,
 * quotation and product, set once in the constructor and exposed through getters.
 */
package com.ixnerex.domain.promotions;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Jackson leaves null properties out of the serialized JSON, so any value passed as null is
 * omitted rather than written as null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DiscountValidationData {

    private String cuponId;
    private String beneficiary;
    private Float totalAmount;
    private String currency;
    private Float quotation;
    private String product;

    public DiscountValidationData(String cuponId, String countryId, String beneficiary, Float totalAmount, String currency, Float quotation,
            String product) {
        this.cuponId = cuponId;
        this.beneficiary = beneficiary;
        this.totalAmount = totalAmount;
        this.currency = currency;
        this.quotation = quotation;
        this.product = product;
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

    public String getProduct() {
        return product;
    }

}
