/*
 * Holds one price breakdown for a car booking exactly as set from JSON: currency, total and base
 * cost, charges, fees, daily price, discount, a conversion ratio and accepted credit cards. Each
 * converted amount sits beside its source amount, but nothing here derives it from
 * conversionRatio, so every value stays as received. The class only stores and prints data.
 */
package com.ixnerex.domain.car;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class CarBasePaymentOption implements Serializable {

    private static final long  serialVersionUID = -4158725235930198682L;

    @JsonProperty("currency_code")
    private String             currencyCode;

    /**
     * Paired with totalCostConverted below; the two are set independently, so nothing keeps them
     * consistent with conversionRatio.
     */
    @JsonProperty("total_cost")
    private int                totalCost;

    @JsonProperty("total_cost_converted")
    private int                totalCostConverted;

    @JsonProperty("base_cost")
    private int                baseCost;

    /**
     * charges and fees have no JsonProperty, so they bind under their own single-word names.
     */
    private int                charges;

    private int                fees;

    @JsonProperty("daily_price")
    private int                dailyPrice;

    @JsonProperty("daily_price_converted")
    private int                dailyPriceConverted;

    @JsonProperty("discount_in_total_charges")
    private int                discountInTotalCharges;

    /**
     * Stored as a double while every amount is an int, so multiplying an amount by it gives a
     * double that the caller must round.
     */
    @JsonProperty("conversion_ratio")
    private double             conversionRatio;

    /**
     * The list of accepted cards is kept by reference as given and is null until set.
     */
    @JsonProperty("credit_cards")
    private List<CreditCardInfo> creditCards;

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public int getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(int totalCost) {
        this.totalCost = totalCost;
    }

    public int getTotalCostConverted() {
        return totalCostConverted;
    }

    public void setTotalCostConverted(int totalCostConverted) {
        this.totalCostConverted = totalCostConverted;
    }

    public int getBaseCost() {
        return baseCost;
    }

    public void setBaseCost(int baseCost) {
        this.baseCost = baseCost;
    }

    public int getCharges() {
        return charges;
    }

    public void setCharges(int charges) {
        this.charges = charges;
    }

    public int getFees() {
        return fees;
    }

    public void setFees(int fees) {
        this.fees = fees;
    }

    public int getDailyPrice() {
        return dailyPrice;
    }

    public void setDailyPrice(int dailyPrice) {
        this.dailyPrice = dailyPrice;
    }

    public int getDailyPriceConverted() {
        return dailyPriceConverted;
    }

    public void setDailyPriceConverted(int dailyPriceConverted) {
        this.dailyPriceConverted = dailyPriceConverted;
    }

    public int getDiscountInTotalCharges() {
        return discountInTotalCharges;
    }

    public void setDiscountInTotalCharges(int discountInTotalCharges) {
        this.discountInTotalCharges = discountInTotalCharges;
    }

    public double getConversionRatio() {
        return conversionRatio;
    }

    public void setConversionRatio(double conversionRatio) {
        this.conversionRatio = conversionRatio;
    }

    public List<CreditCardInfo> getCreditCards() {
        return creditCards;
    }

    public void setCreditCards(List<CreditCardInfo> creditCards) {
        this.creditCards = creditCards;
    }

    /**
     * Prints creditCards through each CreditCardInfo's own toString.
     */
    @Override
    public String toString() {
        return "CarBasePaymentOption [currencyCode=" + currencyCode + ", totalCost=" + totalCost
                + ", totalCostConverted=" + totalCostConverted + ", baseCost=" + baseCost + ", charges=" + charges
                + ", fees=" + fees + ", dailyPrice=" + dailyPrice + ", dailyPriceConverted=" + dailyPriceConverted
                + ", discountInTotalCharges=" + discountInTotalCharges + ", conversionRatio=" + conversionRatio
                + ", creditCards=" + creditCards + "]";
    }
}
