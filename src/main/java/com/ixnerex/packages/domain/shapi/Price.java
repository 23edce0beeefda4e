/*
 * Serializable price with currency, difference, advertised, discount and total parts plus a list
 * of breakdown entries, all stored and read through plain accessors.
 */
package com.ixnerex.packages.domain.shapi;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class Price implements Serializable {

    private static final long serialVersionUID = 5692706159278568880L;

    /**
     * Each part is a separate object, and none is computed from the others in this class.
     */
    private Currency currency;
    private Difference difference;
    private Advertised advertised;
    private Discount discount;
    private TotalPrice total;

    /**
     * Mapped from the JSON key "breakdown", while the field and its accessors use the plural name.
     */
    @JsonProperty("breakdown")
    private List<Breakdown> breakdowns;

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public Advertised getAdvertised() {
        return advertised;
    }

    public void setAdvertised(Advertised advertised) {
        this.advertised = advertised;
    }

    public Discount getDiscount() {
        return discount;
    }

    public void setDiscount(Discount discount) {
        this.discount = discount;
    }

    public List<Breakdown> getBreakdowns() {
        return breakdowns;
    }

    public void setBreakdowns(List<Breakdown> breakdowns) {
        this.breakdowns = breakdowns;
    }

    public Difference getDifference() {
        return difference;
    }

    public void setDifference(Difference difference) {
        this.difference = difference;
    }

    public TotalPrice getTotal() {
        return total;
    }

    public void setTotal(TotalPrice total) {
        this.total = total;
    }
}
