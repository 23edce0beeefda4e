/*
 * Breaks a booking's PriceInfo into rounded display amounts for each passenger type, taxes,
 * charges, financial cost, discount and total. The constructor copies counts and currencies from
 * the PriceInfo and runs updatePrices once. Changing the payment or the insurance flag stores the
 * new value and runs updatePrices again, so the getters always reflect the latest call. Parts are
 * rounded up to whole units, and charges absorb the rounding gap.
 */
package com.ixnerex.flights.domain.booking;

import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.PriceCalculator;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.insurance.domain.IPrice;

import java.io.Serializable;

public class FlightBookingPriceCalculator extends PriceCalculator implements Serializable {

	private static final long serialVersionUID = -8171529341353978096L;

	private double adultPrice;
	private int adultPriceUSD;
	private int adultTotalPrice;
	private int adultCount;
	private int childrenTotalPrice;
	private int childrenCount;
	private int infantTotalPrice;
	private int infantCount;
	private double baseFare;
	private int taxes;
	private boolean hasTaxes;
	private int charges;
	private boolean hasCharges;
	private double totalFinancialCost;
	private double totalPrice;

	private PriceInfo priceInfo;
	private ICurrency checkoutCurrency;
	private ICurrency searchCurrency;
	private IPrice insurancePrice;
	private boolean addInsurance;

	public FlightBookingPriceCalculator(PriceInfo priceInfo, NormalizedPayment selectedPayment, ICurrency searchCurrency, IPrice insurancePrice) {
		this(priceInfo, selectedPayment, searchCurrency, null, insurancePrice);
	}

	/**
	 * priceInfo must not be null, since the currency and the counts are read from it here, once;
	 * insurance starts off.
	 */
	public FlightBookingPriceCalculator(PriceInfo priceInfo, NormalizedPayment selectedPayment, ICurrency searchCurrency, IDiscount discount, IPrice insurancePrice) {
		this.priceInfo = priceInfo;
		this.selectedPayment = selectedPayment;
		this.checkoutCurrency = priceInfo.getCurrency();
		this.searchCurrency = searchCurrency;
		this.adultCount = priceInfo.getAdultCount();
		this.childrenCount = priceInfo.getChildrenCount();
		this.infantCount = priceInfo.getInfantCount();
		this.discount = discount;
		this.insurancePrice = insurancePrice;
		this.addInsurance = false;

		updatePrices();
	}

	/**
	 * Example: an adults subtotal of 100.2 becomes 101 and children 50.5 become 51, with no
	 * infants, so baseFare is 152. Taxes of 20.1 become 21 and charges stay 5, giving 178; a
	 * financial cost of 3.4 rounds to 4, giving 182. With a total of 180 the real total is
	 * ceil(183.4) = 184, so charges grow by 2 to 7.
	 */
	@Override
	protected void updatePrices() {
		this.adultPrice = this.priceInfo.getAdultBase();

		// Uses the currency ratio narrowed to float, then rounds up.
		this.adultPriceUSD = (int) Math.ceil(adultPrice * this.checkoutCurrency.getRatio().floatValue());
		this.adultTotalPrice = (int) Math.ceil(this.priceInfo.getAdultsSubtotal());
		int totalPrice = this.adultTotalPrice;
		// The children and infant totals are refreshed only when their count is positive;
		// otherwise they keep their earlier value, which is zero on the first call.
		if (this.childrenCount > 0) {
			this.childrenTotalPrice = (int) Math.ceil(priceInfo.getChildrenSubtotal());
			totalPrice += childrenTotalPrice;
		}
		if (this.infantCount > 0) {
			this.infantTotalPrice = (int) Math.ceil(priceInfo.getInfantsSubtotal());
			totalPrice += infantTotalPrice;
		}
		this.baseFare = totalPrice;
		this.taxes = (int) Math.ceil(priceInfo.getTaxes());
		this.hasTaxes = this.taxes > 0;
		// Taxes that are zero or negative are left out of the running total. Charges are always
		// included, so a negative charge is counted only once.
		totalPrice += this.hasTaxes ? this.taxes : 0;
		this.charges = (int) Math.ceil(priceInfo.getCharges());
		totalPrice += this.charges;

		double financialCost = 0;
		if (this.selectedPayment != null) {
			financialCost = this.selectedPayment.getFinancialCost();
		}
		double unroundedTotalPrice = priceInfo.getTotal() + financialCost;
		this.totalPrice = Math.ceil(unroundedTotalPrice);
		this.totalFinancialCost = Math.ceil(financialCost);
		totalPrice = (int) ( totalPrice + this.totalFinancialCost );
		// The gap between the rounded real total and the sum of the rounded parts can be negative,
		// which lowers charges; hasCharges is taken after this adjustment.
		this.charges += (int) (this.totalPrice - totalPrice);
		this.hasCharges = this.charges > 0 ? true : false;

		// The discount uses the unrounded total without insurance and is capped at
		// floor(baseFare), for example at 152 when baseFare is 152.
		this.totalToApplyDiscount = unroundedTotalPrice;
		if (isDiscountApplied()) {
			this.discountAmount = calculateDiscountAmount(discount, this.totalToApplyDiscount);
			this.discountAmount = (int) Math.min(this.discountAmount, Math.floor(getBaseFare()));
		} else {
			this.discountAmount = 0;
		}
		// With insurance on, only totalPrice is replaced; charges and the discount keep the values
		// computed without insurance.
		if ( this.addInsurance ) {
			unroundedTotalPrice = priceInfo.getTotalWithInsurance() + financialCost;
			this.totalPrice = Math.ceil(unroundedTotalPrice);
		}
	}

	public Integer getAdultPriceUSD() {
		return this.adultPriceUSD;
	}

	public double getAdultPrice() {
		return this.adultPrice;
	}

	public int getAdultTotalPrice() {
		return this.adultTotalPrice;
	}

	public int getAdultCount() {
		return this.adultCount;
	}

	public int getChildrenTotalPrice() {
		return this.childrenTotalPrice;
	}

	public int getChildrenCount() {
		return this.childrenCount;
	}

	public int getInfantTotalPrice() {
		return this.infantTotalPrice;
	}

	public int getInfantCount() {
		return this.infantCount;
	}

	protected double getBaseFare() {
		return this.baseFare;
	}

	public double getTaxes() {
		return this.taxes;
	}

	public boolean hasTaxes() {
		return this.hasTaxes;
	}

	public double getCharges() {
		return this.charges;
	}

	public boolean hasCharges() {
		return this.hasCharges;
	}

	public double getTotalFinancialCost() {
		return this.totalFinancialCost;
	}

	public double getTotalPrice() {
		return this.totalPrice;
	}

	public double getTotalPriceUSD() {
		return this.getTotalPrice() * this.checkoutCurrency.getRatio().floatValue();
	}

	public ICurrency getCheckoutCurrency() {
		return this.checkoutCurrency;
	}

	public String getCheckoutCurrencyMask() {
		return this.checkoutCurrency.getMask();
	}

	public ICurrency getSearchCurrency() {
		return this.searchCurrency;
	}

	/**
	 * True only when the search currency id is exactly USD and the PriceInfo currency id differs,
	 * for example a USD search paid in EUR.
	 */
	private static Boolean shouldConvertBookingAdultPrice(String currencyId, String checkoutCurrencyId) {
		return !currencyId.equals(checkoutCurrencyId) && currencyId.equals("USD");
	}

	public Boolean shouldConvertBookingAdultPrice() {
		return shouldConvertBookingAdultPrice(this.searchCurrency.getId(), this.priceInfo.getCurrencyId());
	}

	/**
	 * A null payment means no financial cost.
	 */
	public void onPaymentChanged(NormalizedPayment payment) {
		this.selectedPayment = payment;
		updatePrices();
	}

	public void onAddInsuranceFlagChange(boolean flag) {
		this.addInsurance = flag;
		updatePrices();
	}

	public boolean hasInsuranceCosts() {
		return this.addInsurance;
	}

	public IPrice getInsurancePrice() {
		return this.insurancePrice;
	}
	
	public PriceInfo getPriceInfo() {
		return priceInfo;
	}

}
