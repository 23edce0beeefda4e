/*
 * Computes a booking's payable total from a PriceInfo plus the financial cost of the selected
 * payment, and exposes PriceInfo's breakdown through delegating getters. Each constructor stores
 * the payment, price info, discount and warning message, then runs updatePrices. onPaymentChanged
 * swaps the payment and reruns updatePrices, so the cached total and cost follow the payment
 * passed in. The subtotals, counts, taxes, charges, retention, age ranges and cancellation text
 * are read live from the PriceInfo on each call.
 */
package com.ixnerex.ticketstours.domain.booking;

import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.PriceCalculator;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.ticketstours.domain.AgeRange;

public class DestinationServiceBookingPriceCalculator extends PriceCalculator {

    private PriceInfo priceInfo;

    /**
     * Holds the cached result of updatePrices: the PriceInfo total plus cft, rounded up to a whole
     * unit.
     */
    private long totalPriceWithTaxes;

    /**
     * Holds the financial cost of the selected payment, which is 0 when no payment is selected.
     */
    private float cft;

    public DestinationServiceBookingPriceCalculator(NormalizedPayment payment, PriceInfo priceInfo) {
        this(payment, priceInfo, null, null);
    }

    public DestinationServiceBookingPriceCalculator(NormalizedPayment payment, PriceInfo priceInfo, String grossIncomeWarningMessage) {
        this(payment, priceInfo, null, grossIncomeWarningMessage);
    }

    public DestinationServiceBookingPriceCalculator(NormalizedPayment payment, PriceInfo priceInfo, IDiscount discount, String grossIncomeWarningMessage) {
        this.selectedPayment = payment;
        this.priceInfo = priceInfo;
        this.discount = discount;
        this.grossIncomeWarningMessage = grossIncomeWarningMessage;
        // This runs last because it reads selectedPayment and priceInfo. A null priceInfo makes it
        // throw NullPointerException.
        this.updatePrices();
    }

    @Override
    protected void updatePrices() {

        // A null payment means no financing cost, and 0L widens to 0f.
        this.cft = this.selectedPayment == null ? 0L : this.selectedPayment.getFinancialCost();
        double unroundedTotalWithCft = this.priceInfo.getTotal() + cft;
        // The total is rounded up, not to the nearest unit: 100.2 plus a cost of 3.5 gives 103.7,
        // stored as 104.
        this.totalPriceWithTaxes = (long) Math.ceil(unroundedTotalWithCft);
    }

    public double getTotalPriceUSD() {
        // Multiplies the rounded total by the checkout currency's ratio, e.g. 104 × 0.05 = 5.2.
        return this.totalPriceWithTaxes * this.getCheckoutCurrency().getRatio().doubleValue();
    }

    public ICurrency getCheckoutCurrency() {
        return this.priceInfo.getCurrency();
    }

    public boolean hasCft() {
        // A zero or negative financial cost counts as none.
        return this.cft > 0;
    }

    public boolean hasTaxes() {
        return this.priceInfo.hasTaxes();
    }

    public long getTotalPriceWithTaxes() {
        return this.totalPriceWithTaxes;
    }

    public double getAdultsSubtotal() {
        return this.priceInfo.getAdultsSubtotal();
    }

    public int getAdultCount() {
        return this.priceInfo.getAdultCount();
    }

    public double getInfantSubtotal() {
        return this.priceInfo.getInfantSubtotal();
    }

    public int getInfantCount() {
        return this.priceInfo.getInfantCount();
    }

    public boolean hasInfants() {
        return this.priceInfo.hasInfants();
    }

    public double getChildrenSubtotal() {
        return this.priceInfo.getChildrenSubtotal();
    }

    public int getChildrenCount() {
        return this.priceInfo.getChildrenCount();
    }

    public boolean hasChildren() {
        return this.priceInfo.hasChildren();
    }

    public long getTaxes() {
        return this.priceInfo.getTaxes();
    }

    public float getTotalFinancialCost() {
        return this.cft;
    }

    public long getCharges() {
        return this.priceInfo.getCharges();
    }

    public boolean hasExtraTax() {
        // The extra tax here is PriceInfo's retention.
        return this.priceInfo.hasRetention();
    }

    public long getExtraTax() {
        return this.priceInfo.getRetention();
    }

    public void onPaymentChanged(NormalizedPayment payment) {
        // The totals are recomputed at once; without this, totalPriceWithTaxes and cft would still
        // describe the previous payment. Passing null resets the cost to 0.
        this.selectedPayment = payment;
        this.updatePrices();
    }

    public AgeRange getChildrenAgeRange() {
        return this.priceInfo.getChildrenAgeRange();
    }

    public AgeRange getInfantsAgeRange() {
        return this.priceInfo.getInfantsAgeRange();
    }

    public boolean hasCancellationPolicySummary() {
        return this.priceInfo.hasCancellationPolicyDescription();
    }

    public CharSequence getCancellationPolicySummary() {
        return this.priceInfo.getCancellationDescription();
    }
}
