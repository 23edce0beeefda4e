/*
 * Holds the prices shown for a package cart: the best and base amounts, the delta to the best
 * price with its message, the currency, several display texts and a nested cart breakdown. The
 * amounts are ints stored as received, so no method derives bestDelta from best and base or checks
 * that they agree. The single-type import means the breakdown type used here comes from the
 * booking package, not the CartBreakdown in this package.
 */
package com.ixnerex.packages.domain;

import com.ixnerex.core.domain.commons.CurrencyInfo;
import com.ixnerex.packages.domain.booking.CartBreakdown;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Price implements Serializable {

    private static final long serialVersionUID = 7185794358844035491L;

    /**
     * Neither best nor base has a JsonProperty, so both are read under their plain field names.
     */
    private int best;
    private int base;
    @JsonProperty("best_delta")
    private int bestDelta;
    @JsonProperty("best_delta_message")
    private String bestDeltaMessage;
    private CurrencyInfo currency;
    @JsonProperty("deal_description")
    private String dealDescription;
    @JsonProperty("payment_description")
    private String paymentDescription;
    /**
     * Kept separate from deal_description and payment_description; each of these strings stays
     * null when its key is missing.
     */
    @JsonProperty("displayed_price_message")
    private String displayedPriceMessage;
    
    /**
     * Read from cart_breakdown and left null when absent, so callers of getCartBreakdown must
     * check it before reaching its parts.
     */
    @JsonProperty("cart_breakdown")
    private CartBreakdown cartBreakdown;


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
        return this.best;
    }

    public void setBest(int best) {
        this.best = best;
    }

    public int getBase() {
        return this.base;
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
