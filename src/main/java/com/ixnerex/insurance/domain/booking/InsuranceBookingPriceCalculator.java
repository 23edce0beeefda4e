/*
 * Computes the insurance checkout total from a PriceInfo plus the financial cost of the selected
 * payment, and passes breakdown queries such as subtotals, counts, taxes, retention and
 * cancellation text straight to that PriceInfo. The constructor stores the payment, the price info
 * and an optional discount, then runs updatePrices. onPaymentChanged replaces the payment and
 * recomputes, so the cached total and cft follow the latest payment given.
 */
package com.ixnerex.insurance.domain.booking;

import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.PriceCalculator;
import com.ixnerex.core.domain.currency.ICurrency;

public class InsuranceBookingPriceCalculator extends PriceCalculator {

	private long totalPriceWithTaxes;
	private float cft;
	private PriceInfo priceInfo;

	public InsuranceBookingPriceCalculator(NormalizedPayment selectedPayment, PriceInfo priceInfo) {
		// Delegates with a null discount.
		this(selectedPayment, priceInfo, null);
	}

	public InsuranceBookingPriceCalculator(NormalizedPayment selectedPayment, PriceInfo priceInfo, IDiscount discount) {
		this.selectedPayment = selectedPayment;
		this.priceInfo = priceInfo;
		this.discount = discount;
		updatePrices();
	}

	@Override
	protected void updatePrices() {
		// A null payment means no financial cost, so the total is just the PriceInfo total.
		cft = selectedPayment == null ? 0 : selectedPayment.getFinancialCost();

		double totalWithCft = priceInfo.getTotal() + cft;

		// Rounds up to a whole unit. A total of 100.2 with a cft of 0 gives 101, and exactly 100.0
		// stays 100.
		this.totalPriceWithTaxes = (long) Math.ceil(totalWithCft);
	}

	public double getTotalPriceUSD() {
		// Multiplies the rounded total by the checkout currency's ratio, so 101 with a ratio of
		// 0.5 gives 50.5.
		return this.totalPriceWithTaxes * getCheckoutCurrency().getRatio().doubleValue();
	}

	public ICurrency getCheckoutCurrency() {
		return this.priceInfo.getCurrency();
	}

	public boolean hasCft() {
		// A negative financial cost also reports false.
		return cft > 0.0f;
	}

	public boolean hasTaxes() {
		return priceInfo.hasTaxes();
	}

	public long getTotalPriceWithTaxes() {
		return totalPriceWithTaxes;
	}

	public double getAdultsSubtotal() {
		return priceInfo.getAdultsSubtotal();
	}

	public int getAdultCount() {
		return priceInfo.getAdultCount();
	}

	public double getInfantSubtotal() {
		return priceInfo.getInfantSubtotal();
	}

	public int getInfantCount() {
		return priceInfo.getInfantCount();
	}

	public boolean hasInfants() {
		return priceInfo.hasInfants();
	}

	public double getChildrenSubtotal() {
		return priceInfo.getChildrenSubtotal();
	}

	public int getChildrenCount() {
		return priceInfo.getChildrenCount();
	}

	public boolean hasChildren() {
		return priceInfo.hasChildren();
	}

	public long getTaxes() {
		return priceInfo.getTaxes();
	}

	public float getTotalFinancialCost() {
		return cft;
	}

	public long getCharges() {
		return priceInfo.getCharges();
	}

	public boolean hasExtraTax() {
		// The retention from PriceInfo is exposed here under the extra-tax name.
		return priceInfo.hasRetention();
	}

	public long getExtraTax() {
		return priceInfo.getRetention();
	}

	public void onPaymentChanged(NormalizedPayment selectedPayment) {
		this.selectedPayment = selectedPayment;
		// Must run after the field update so that the cached total uses the new payment's
		// financial cost.
		this.updatePrices();
	}

	public AgeRange getChildrenAgeRange() {
		return priceInfo.getChildrenAgeRange();
	}

	public AgeRange getInfantsAgeRange() {
		return priceInfo.getInfantsAgeRange();
	}

	public boolean hasCancellationPolicySummary() {
		return priceInfo.hasCancellationPolicyDescription();
	}

	public CharSequence getCancellationPolicySummary() {
		return priceInfo.getCancellationDescription();
	}

}
