package com.ixnerex.packages.domain.booking.optin;

import com.ixnerex.core.domain.commons.CurrencyInfo;
import com.ixnerex.insurance.domain.IPrice;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Amounts are whole ints with no unit shown. The discount is bound from "discount_percentage" and
 * is not derived from base and best.
 */
public class InsurancePrice implements Serializable, IPrice {

    private int best;

    private int base;

    private String message;

    @JsonProperty("discount_percentage")
    private int discountPercentage;

    private CurrencyInfo currency;

    /**
     * @return the base
     */
    @Override
    public int getBase() {
        return base;
    }

    /**
     * @return the best
     */
    @Override
    public int getBest() {
        return best;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getDiscountPercentage() {
        return discountPercentage;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CurrencyInfo getCurrency() {
        return currency;
    }

    /**
     * @param best
     *            the best to set
     */
    public void setBest(int best) {
        this.best = best;
    }

    /**
     * @param base
     *            the base to set
     */
    public void setBase(int base) {
        this.base = base;
    }

    /**
     * @param discountPercentage
     *            the discountPercentage to set
     */
    public void setDiscountPercentage(int discountPercentage) {
        this.discountPercentage = discountPercentage;
    }

    /**
     * @param currency
     *            the currency to set
     */
    public void setCurrency(CurrencyInfo currency) {
        this.currency = currency;
    }

    /**
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param message
     *            the message to set
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns base price by passenger.
     */
    @Override
    public int getBasePriceByPassenger() {
        // Returns base unchanged, with no division by a passenger count.
        return getBase();
    }

    /**
     * Returns price by passenger.
     */
    @Override
    public int getPriceByPassenger() {
        // Returns best unchanged. With best 500 the result is 500, whatever the passenger count.
        return getBest();
    }
}
