/*
 * Price breakdown of a hotel offer as read from JSON: amounts as doubles, a whole-number discount
 * percentage, a promotion type and a nested per-night price. Fields tagged with JsonProperty map
 * from snake_case keys and the rest map by their own names. toString prints every field, nightly
 * included.
 */
package com.ixnerex.domain.hotel.booking;

import com.ixnerex.domain.commons.CurrencyInfo;
import com.ixnerex.domain.commons.PromoType;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PriceInfo implements Serializable {

    private static final long serialVersionUID = 7486750943189350555L;

    private CurrencyInfo currency;
    private double taxes;
    private double charges;
    private double total;
    private double subtotal;
    /**
     * Stays 0.0 when absent from the JSON, since a missing primitive keeps its default, and
     * hasRetention then reports false.
     */
    private double retention;
    @JsonProperty("discount_percentage")
    private int discountPercentage;
    @JsonProperty("promo_type")
    private PromoType promoType;
    private NightlyPrice nightly;
    @JsonProperty("tax_at_destination")
    private double taxAtDestination;

    public CurrencyInfo getCurrency() {
        return currency;
    }

    public void setCurrency( CurrencyInfo currency ) {
        this.currency = currency;
    }

    public double getTaxes() {
        return taxes;
    }

    public void setTaxes( double taxes ) {
        this.taxes = taxes;
    }

    public double getCharges() {
        return charges;
    }

    public void setCharges( double charges ) {
        this.charges = charges;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal( double total ) {
        this.total = total;
    }

    public double getSubtotal() {
        return subtotal;
    }

    public void setSubtotal( double subtotal ) {
        this.subtotal = subtotal;
    }

    public double getRetention() {
        return retention;
    }

    public void setRetention( double retention ) {
        this.retention = retention;
    }

    /**
     * Strictly positive only: 0.0 and any negative retention give false, while 0.01 gives true.
     */
    public boolean hasRetention() {
        return retention > 0;
    }

    public int getDiscountPercentage() {
        return discountPercentage;
    }

    public void setDiscountPercentage( int discountPercentage ) {
        this.discountPercentage = discountPercentage;
    }

    public PromoType getPromoType() {
        return promoType;
    }

    public void setPromoType( PromoType promoType ) {
        this.promoType = promoType;
    }

    public NightlyPrice getNightly() {
        return nightly;
    }

    public void setNightly( NightlyPrice nightly ) {
        this.nightly = nightly;
    }

    public double getTaxAtDestination() {
        return taxAtDestination;
    }

    public void setTaxAtDestination( double taxAtDestination ) {
        this.taxAtDestination = taxAtDestination;
    }

    @Override
    public String toString() {
        return "PriceInfo [currency=" + currency + ", taxes=" + taxes + ", charges=" + charges + ", total=" + total + ", subtotal=" + subtotal + ", retention=" + retention + ", discountPercentage=" + discountPercentage
                + ", promoType=" + promoType + ", nightly=" + nightly + ", taxAtDestination=" + taxAtDestination + "]";
    }

    /**
     * Per-night price pair, base and best, with a flag read from final_price; nothing here relates
     * base to best or checks their order.
     */
    public static class NightlyPrice implements Serializable {

        private static final long serialVersionUID = 5371323097747977146L;

        private double base;
        private double best;
        /**
         * Absent in the JSON it stays false.
         */
        @JsonProperty("final_price")
        private boolean finalPrice;

        public double getBase() {
            return base;
        }

        public void setBase( double base ) {
            this.base = base;
        }

        public double getBest() {
            return best;
        }

        public void setBest( double best ) {
            this.best = best;
        }

        public boolean isFinalPrice() {
            return finalPrice;
        }

        public void setFinalPrice( boolean finalPrice ) {
            this.finalPrice = finalPrice;
        }
    }

}
