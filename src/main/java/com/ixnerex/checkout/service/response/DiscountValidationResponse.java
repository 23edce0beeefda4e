/*
 * Holds the server's answer to a discount validation: the amount taken off, the total once it is
 * applied, the currency and the filters the discount carries. Jackson fills it through the
 * setters.
 */
package com.ixnerex.checkout.service.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DiscountValidationResponse {

    private Float amount;
    /**
     * Only this key is snake case in the JSON; the other fields keep their names as written.
     */
    @JsonProperty("total_amount_with_discount_applied")
    private Float totalAmountWithDiscountApplied;
    private String currency;
    private DiscountFilterResponse filters;

    public Float getAmount() {
        return amount;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
    }

    public Float getTotalAmountWithDiscountApplied() {
        return totalAmountWithDiscountApplied;
    }

    public void setTotalAmountWithDiscountApplied(Float totalAmountWithDiscountApplied) {
        this.totalAmountWithDiscountApplied = totalAmountWithDiscountApplied;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public DiscountFilterResponse getFilters() {
        return filters;
    }

    public void setFilters(DiscountFilterResponse filters) {
        this.filters = filters;
    }
}
