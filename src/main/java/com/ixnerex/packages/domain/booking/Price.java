/*
 * Serializable price summary read from JSON: display, payment and deal messages, best and base
 * amounts, a best delta with its message, a currency and a cart breakdown. It holds no logic
 * beyond getters and setters, and it maps each multi-word field to a snake_case key through
 * JsonProperty.
 */
package com.ixnerex.packages.domain.booking;

import com.ixnerex.core.domain.commons.CurrencyInfo;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Price  implements Serializable {

    /**
     * Changing this value breaks Java deserialization of instances serialized with the current
     * value.
     */
    private static final long   serialVersionUID = 7185794358844035491L;

    @JsonProperty(value = "displayed_price_message")
    private String              displayedPriceMessage;

    @JsonProperty(value = "payment_description")
    private String              paymentDescription;

    @JsonProperty(value = "deal_description")
    private String              dealDescription;

    /**
     * Mapped from the keys "best" and "base"; as primitive ints, both read as 0 when the key is
     * absent, so a missing value cannot be told apart from zero.
     */
    private int                 best;

    private int                 base;

    /**
     * Read from the JSON as its own value; nothing in this class derives it from best or base.
     */
    @JsonProperty(value = "best_delta")
    private int                 bestDelta;

    /**
     * Kept separately from bestDelta, and no setter here keeps the two consistent with each other.
     */
    @JsonProperty(value = "best_delta_message")
    private String              bestDeltaMessage;

    private CurrencyInfo        currency;

    /**
     * Nested object under "cart_breakdown", left null when the JSON omits it.
     */
    @JsonProperty(value = "cart_breakdown")
    private CartBreakdown       cartBreakdown;

    public String getDisplayedPriceMessage() {
        return displayedPriceMessage;
    }

    public void setDisplayedPriceMessage(String displayedPriceMessage) {
        this.displayedPriceMessage = displayedPriceMessage;
    }

    public String getPaymentDescription() {
        return paymentDescription;
    }

    public void setPaymentDescription(String paymentDescription) {
        this.paymentDescription = paymentDescription;
    }

    public int getBest() {
        return best;
    }

    public void setBest(int best) {
        this.best = best;
    }

    public int getBase() {
        return base;
    }

    public void setBase(int base) {
        this.base = base;
    }

    public CurrencyInfo getCurrency() {
        return currency;
    }

    public void setCurrency(CurrencyInfo currency) {
        this.currency = currency;
    }

    public String getDealDescription() {
        return dealDescription;
    }

    public void setDealDescription(String dealDescription) {
        this.dealDescription = dealDescription;
    }

    public int getBestDelta() {
        return bestDelta;
    }

    public void setBestDelta(int bestDelta) {
        this.bestDelta = bestDelta;
    }

    public String getBestDeltaMessage() {
        return bestDeltaMessage;
    }

    public void setBestDeltaMessage(String bestDeltaMessage) {
        this.bestDeltaMessage = bestDeltaMessage;
    }

    public CartBreakdown getCartBreakdown() {
        return cartBreakdown;
    }

    public void setCartBreakdown(CartBreakdown cartBreakdown) {
        this.cartBreakdown = cartBreakdown;
    }
}
