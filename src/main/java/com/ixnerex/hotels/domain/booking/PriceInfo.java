/*
 * A Jackson-mapped price breakdown for a room pack: currency, taxes, charges, subtotal, total and
 * retention, plus nested per-night prices and an optional pre-charge read from
 * "guarantee_payment". Because the amounts are primitives, any amount absent from the JSON reads
 * as 0.0, while the nested objects stay null. The two display messages change only through their
 * setters.
 */
package com.ixnerex.hotels.domain.booking;

import com.ixnerex.core.domain.commons.CurrencyInfo;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Price breakdown of a room pack at checkout. Amounts are doubles in the given currency. The two
 * messages are not read from JSON: the room pack's payment detail copies its own into them.
 */
public class PriceInfo implements Serializable {

    private static final long serialVersionUID = 7486750943189350555L;

    /**
     * Applies to every amount here except the guarantee payment, which carries its own currency.
     */
    private CurrencyInfo currency;

    /**
     * No relation among taxes, charges, subtotal, total and retention is computed or checked here;
     * each holds whatever the JSON held.
     */
    private double taxes;

    private double charges;

    private double total;

    private double subtotal;

    private double retention;

    /**
     * Null when the JSON has no nightly object, so check it before reading base or best.
     */
    private NightlyPrice nightly;

    @JsonProperty("guarantee_payment")
    private GuaranteePayment guaranteePayment;

    /**
     * JsonIgnore keeps this property out of both reading and writing JSON. It stays null until its
     * setter fills it, and the disclaimer below works the same way.
     */
    @JsonIgnore
    private String displayedPriceMessage;

    @JsonIgnore
    private String priceDisclaimerMessage;

    public CurrencyInfo getCurrency() {
        return currency;
    }

    public void setCurrency(CurrencyInfo currency) {
        this.currency = currency;
    }

    public double getTaxes() {
        return taxes;
    }

    public void setTaxes(double taxes) {
        this.taxes = taxes;
    }

    public double getCharges() {
        return charges;
    }

    public void setCharges(double charges) {
        this.charges = charges;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public double getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(double subtotal) {
        this.subtotal = subtotal;
    }

    public double getRetention() {
        return retention;
    }

    public void setRetention(double retention) {
        this.retention = retention;
    }

    public NightlyPrice getNightly() {
        return nightly;
    }

    public void setNightly(NightlyPrice nightly) {
        this.nightly = nightly;
    }

    /**
     * The amount charged at booking time to guarantee the reservation, or null when there is no
     * pre-charge.
     */
    public GuaranteePayment getGuaranteePayment() {
        return guaranteePayment;
    }

    public void setGuaranteePayment(GuaranteePayment guaranteePayment) {
        this.guaranteePayment = guaranteePayment;
    }

    public String getDisplayedPriceMessage() {
        return displayedPriceMessage;
    }

    public void setDisplayedPriceMessage(String displayedPriceMessage) {
        this.displayedPriceMessage = displayedPriceMessage;
    }

    public String getPriceDisclaimerMessage() {
        return priceDisclaimerMessage;
    }

    public void setPriceDisclaimerMessage(String priceDisclaimerMessage) {
        this.priceDisclaimerMessage = priceDisclaimerMessage;
    }

    /**
     * Per-night prices.
     */
    public static class NightlyPrice implements Serializable {

        private static final long serialVersionUID = 5371323097747977146L;

        /**
         * Both per-night figures are taken as sent, with 0.0 when absent; nothing here compares
         * them.
         */
        private double base;

        private double best;

        public double getBase() {
            return base;
        }

        public void setBase(double base) {
            this.base = base;
        }

        public double getBest() {
            return best;
        }

        public void setBest(double best) {
            this.best = best;
        }
    }

    /**
     * A pre-charge: the amount taken at booking time, its currency and the text that explains it.
     */
    public static class GuaranteePayment implements Serializable {

        private static final long serialVersionUID = -2873318437745123010L;

        /**
         * Read with this object's own currency, not the outer PriceInfo currency; 0.0 when absent.
         */
        private double amount;

        private CurrencyInfo currency;

        private String description;

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public CurrencyInfo getCurrency() {
            return currency;
        }

        public void setCurrency(CurrencyInfo currency) {
            this.currency = currency;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
