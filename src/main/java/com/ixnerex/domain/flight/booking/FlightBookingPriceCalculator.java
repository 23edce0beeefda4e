/*
 * Breaks a flight PriceInfo into whole-unit amounts for the booking summary: per passenger type
 * subtotals, taxes, retention fee, charges, the selected payment's financial cost, the total and a
 * capped discount. The constructor copies the currency and passenger counts and then calls
 * updatePrices. onPaymentChanged swaps the payment and recomputes, so every getter reflects the
 * most recent payment. Each component is rounded up on its own, but the total is the ceiling of
 * the exact total plus financial cost, and the gap between the two is folded into charges.
 */
package com.ixnerex.domain.flight.booking;

import com.ixnerex.flights.domain.booking.PriceInfo;

import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.domain.booking.NormalizedPayment;
import com.ixnerex.domain.booking.PriceCalculator;
import com.ixnerex.domain.promotions.Promotion;

import java.io.Serializable;

public class FlightBookingPriceCalculator extends PriceCalculator implements Serializable {

	private static final long serialVersionUID = -8171529341353978096L;

	private int adultPriceUSD;

	private double adultPrice;
	private int adultTotalPrice;
	private int adultCount;

	private int childrenTotalPrice;
	private int childrenCount;

	private int infantTotalPrice;
	private int infantCount;

	private double baseFare;
	private double totalPrice;
	private double totalFinancialCost;

	private int taxes;
	private boolean hasTaxes;

	private int taxFee;
	private boolean hasTaxFee;

	private int charges;
	private boolean hasCharges;

	private PriceInfo priceInfo;
	private ICurrency checkoutCurrency;
	private ICurrency searchCurrency;

	/**
	 * Delegates with a null promotion.
	 */
	public FlightBookingPriceCalculator(final PriceInfo priceInfo, final NormalizedPayment payment, final ICurrency searchCurrency) {
		this(priceInfo, payment, searchCurrency, null);
	}

	/**
	 * priceInfo must be non-null; payment may be null, which means no financial cost. Currency and
	 * counts are set before updatePrices because it reads them.
	 */
	public FlightBookingPriceCalculator(final PriceInfo priceInfo, final NormalizedPayment payment, final ICurrency searchCurrency, final Promotion promotion) {
		this.priceInfo = priceInfo;
		this.selectedPayment = payment;

		checkoutCurrency = priceInfo.getCurrency();
		this.searchCurrency = searchCurrency;

		adultCount = priceInfo.getAdultCount();
		childrenCount = priceInfo.getChildrenCount();
		infantCount = priceInfo.getInfantCount();

		this.discount = promotion;

		updatePrices();
	}

	@Override
	protected void updatePrices() {

		this.adultPrice = priceInfo.getAdultBase();
		// The ratio is narrowed to float before multiplying, and the result is rounded up: an
		// adult price of 100.2 at ratio 0.5 gives 50.1, stored as 51.
		this.adultPriceUSD = (int) Math.ceil(this.adultPrice * this.checkoutCurrency.getRatio().floatValue());
		this.adultTotalPrice = (int) Math.ceil(priceInfo.getAdultsSubtotal());

		// This local int shadows the totalPrice field and sums the rounded-up components.
		int totalPrice = this.adultTotalPrice;

		// Children and infant subtotals are read only when their count is positive; otherwise
		// those fields stay 0.
		if (childrenCount > 0) {
			childrenTotalPrice = (int) Math.ceil(priceInfo.getChildrenSubtotal());
			totalPrice += childrenTotalPrice;
		}

		if (infantCount > 0) {
			infantTotalPrice = (int) Math.ceil(priceInfo.getInfantsSubtotal());
			totalPrice += infantTotalPrice;
		}

		// The base fare holds only the passenger subtotals, with no taxes or fees, and later caps
		// the discount.
		this.baseFare = totalPrice;

		// Taxes
		taxes = (int) Math.ceil(priceInfo.getTaxes());
		hasTaxes = taxes > 0;
		// Zero or negative taxes and fees are left out of the running sum.
		totalPrice += (hasTaxes) ? taxes : 0;

		taxFee = (int) Math.ceil(priceInfo.getRetention());
		hasTaxFee = taxFee > 0;
		totalPrice += (hasTaxFee) ? taxFee : 0;

		// Charges
		charges = (int) Math.ceil(priceInfo.getCharges());
		totalPrice += (charges > 0) ? charges : 0;

		double cft = 0.0;
		if (this.selectedPayment != null) {
			cft = this.selectedPayment.getCft();
		}

		// The exact total is rounded once after adding the financial cost, so it can differ from
		// the sum of the separately rounded parts.
		double totalWithDecimals = priceInfo.getTotal() + cft;
		this.totalPrice = Math.ceil(totalWithDecimals);
		this.totalFinancialCost = Math.ceil(cft);
		// The compound assignment narrows the double back to int.
		totalPrice += this.totalFinancialCost;

		// Example: adults 100, taxes 20, charges 0, exact total 125, financial cost 10 gives total
		// 135 and a running sum of 130, so charges become 5. With adults 100.4, taxes 20.3 and
		// total 120.7, the total is 121 and the sum 122, so charges become -1 and hasCharges is
		// false.
		charges += (int) (this.totalPrice - totalPrice);
		hasCharges = charges > 0;

		// The discount is computed on the unrounded total, including the financial cost.
		totalToApplyDiscount = totalWithDecimals;

		if (isDiscountApplied()) {
			discountAmount = discount.getDiscountAmount(totalToApplyDiscount, this.checkoutCurrency);
			// The discount never exceeds the base fare: a 150 discount on a base fare of 120
			// becomes 120.
			discountAmount = (int) Math.min(discountAmount.intValue(), Math.floor(baseFare));
		} else {
			discountAmount = 0;
		}
	}

	public Integer getAdultPriceUSD() {
		return adultPriceUSD;
	}

	public double getAdultPrice() {
		return adultPrice;
	}

	public int getAdultTotalPrice() {
		return adultTotalPrice;
	}

	public int getAdultCount() {
		return adultCount;
	}

	public int getChildrenTotalPrice() {
		return childrenTotalPrice;
	}

	public int getChildrenCount() {
		return childrenCount;
	}

	public int getInfantTotalPrice() {
		return infantTotalPrice;
	}

	public int getInfantCount() {
		return infantCount;
	}

	protected double getBaseFare() {
		return baseFare;
	}

	public double getTaxes() {
		return taxes;
	}

	public boolean hasTaxes() {
		return hasTaxes;
	}

	public double getTaxFee() {
		return taxFee;
	}

	public boolean hasTaxFee() {
		return hasTaxFee;
	}

	public double getCharges() {
		return charges;
	}

	public boolean hasCharges() {
		return hasCharges;
	}

	public double getTotalFinancialCost() {
		return totalFinancialCost;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	/**
	 * Multiplies the rounded total by the checkout currency ratio without rounding.
	 */
	public double getTotalPriceUSD() {
		return totalPrice * this.checkoutCurrency.getRatio().floatValue();
	}

	public ICurrency getCheckoutCurrency() {
		return checkoutCurrency;
	}

	public String getCheckoutCurrencyMask() {
		return this.checkoutCurrency.getMask();
	}

	public ICurrency getSearchCurrency() {
		return searchCurrency;
	}

	/**
	 * True only when the search currency is "USD" and differs from the price currency: "USD"
	 * against "EUR" gives true, and "EUR" against "USD" gives false.
	 */
	private static Boolean shouldConvertBookingAdultPrice(String searchCurrency, String currencyId) {
		return !searchCurrency.equals(currencyId) && searchCurrency.equals("USD");
	}

	public Boolean shouldConvertBookingAdultPrice() {
		return shouldConvertBookingAdultPrice(searchCurrency.getId(), priceInfo.getCurrencyId());
	}

	/**
	 * Recomputes every derived amount, because the financial cost and therefore the total and
	 * charges depend on the payment.
	 */
	public void onPaymentChanged(final NormalizedPayment normalizedPayment) {

		this.selectedPayment = normalizedPayment;

		updatePrices();
	}
}
