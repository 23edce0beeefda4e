/*
 * Computes the figures shown at hotel checkout from a PriceInfo, the selected normalized payment,
 * an optional discount and the original search. Both constructors and onPaymentChanged store their
 * inputs and then call updatePrices, which recalculates every derived field in one pass. The
 * getters read those cached values, which stay as they are until the next recalculation. The
 * search currency comes from the caller, while the checkout currency always comes from the price
 * info.
 */
package com.ixnerex.hotels.domain.booking;

import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.PriceCalculator;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.hotels.domain.HotelSearch;

import java.io.Serializable;

public class HotelBookingPriceCalculator extends PriceCalculator implements Serializable
{

	private HotelSearch hotelSearch;
	private Integer averageRoomPrice;
	private Integer averageRoomPriceUSD;
	private int totalAveragePrice;
	private float cft;
	private int totalPriceWithTaxes;
	private int taxes;
	private PriceInfo priceInfo;
	private ICurrency searchCurrency;
	private ICurrency checkoutCurrency;
	private boolean hasTaxes;
	private float grossIncomeAmount;
	private boolean hasGrossIncome;
	private int grossIncomePercentage;
	private CurrentConfiguration currentConfiguration;

	private static final long serialVersionUID = 7722922547893696258L;

	public HotelBookingPriceCalculator(final CurrentConfiguration currentConfiguration, final NormalizedPayment normalizedPayment,
	        final PriceInfo priceInfo, final ICurrency searchCurrency, final HotelSearch hotelSearch)
	{
		this(currentConfiguration, normalizedPayment, priceInfo, searchCurrency, hotelSearch, null);
	}

	public HotelBookingPriceCalculator(final CurrentConfiguration currentConfiguration, final NormalizedPayment normalizedPayment,
	        final PriceInfo priceInfo, final ICurrency searchCurrency, final HotelSearch hotelSearch, final IDiscount discount)
	{
		this.selectedPayment = normalizedPayment;
		this.currentConfiguration = currentConfiguration;
		this.hotelSearch = hotelSearch;
		this.priceInfo = priceInfo;
		this.discount = discount;
		this.searchCurrency = searchCurrency;
		// This must run last, because updatePrices reads priceInfo, selectedPayment and discount,
		// which are assigned just above.
		this.updatePrices();
	}

	@Override
	protected void updatePrices()
	{
		this.checkoutCurrency = this.priceInfo.getCurrency();

		// Rounds up to whole units; for example, a best nightly price of 80.1 becomes 81.
		this.averageRoomPrice = (int) Math.ceil(this.priceInfo.getNightly().getBest());
		this.totalAveragePrice = (int) Math.ceil(this.priceInfo.getSubtotal());

		// With no payment selected, the financial cost, gross income amount and percentage all
		// fall back to zero, so the total reduces to the price info total.
		this.cft = this.selectedPayment == null ? 0 : this.selectedPayment.getFinancialCost();
		this.grossIncomeAmount = this.selectedPayment == null ? 0 : this.selectedPayment.getGrossIncomeAmount();
		this.hasGrossIncome = this.grossIncomeAmount > 0;
		this.grossIncomePercentage = this.selectedPayment == null ? 0 : this.selectedPayment.getGrossIncomePercentage();

		// Kept unrounded because the discount is computed on this value, while the displayed total
		// is its ceiling.
		final double unroundedTotalWithCftAndGrossIncome = this.priceInfo.getTotal() + this.cft + this.grossIncomeAmount;
		this.totalPriceWithTaxes = (int) Math.ceil(unroundedTotalWithCftAndGrossIncome);

		// Taxes are what the rounded total adds over the rounded subtotal, minus the rounded gross
		// income, so the financial cost ends up inside taxes. For example, a subtotal of 100.2
		// gives 101; a total of 120.5 plus cft 5 plus gross income 3.4 gives 128.9, rounded to
		// 129; taxes are then (129 − 101) − 4 = 24.
		this.taxes = (this.totalPriceWithTaxes - this.totalAveragePrice ) - (int) Math.ceil(this.grossIncomeAmount);
		this.hasTaxes = this.taxes > 0;

		this.totalToApplyDiscount = unroundedTotalWithCftAndGrossIncome;
		if (this.isDiscountApplied())
		{
			this.discountAmount = this.calculateDiscountAmount(this.discount, this.totalToApplyDiscount);
		}
		else
		{
			this.discountAmount = 0;
		}
		// In USD the room price is reused as is; otherwise it is multiplied by the checkout
		// currency ratio and rounded up. For example, 101 × 0.5 = 50.5 gives 51.
		this.averageRoomPriceUSD = (int) Math.ceil("USD".equals(this.checkoutCurrency.getId()) ? (double) this.averageRoomPrice.intValue()
		        : this.averageRoomPrice.intValue() * this.checkoutCurrency.getRatio().floatValue());
	}

	public int getRoomPriceToShow()
	{
		return this.averageRoomPrice;
	}

	public int getRoomPriceToShowInUsd()
	{
		return this.averageRoomPriceUSD;
	}

	public int getTotalAveragePrice()
	{
		return this.totalAveragePrice;
	}

	public float getCft()
	{
		return this.cft;
	}

	public int getTotalPriceWithTaxes()
	{
		return this.totalPriceWithTaxes;
	}

	public Double getTotalPriceWithTaxesUSD()
	{
		// Unlike the room price, this always multiplies by the ratio, including when the checkout
		// currency is USD, and the result is not rounded.
		return this.totalPriceWithTaxes * this.checkoutCurrency.getRatio().doubleValue();
	}

	public int getTaxes()
	{
		return this.taxes;
	}

	public boolean hasTaxes()
	{
		return this.hasTaxes;
	}

	public int getRoomCount()
	{
		return this.hotelSearch.getRoomCount();
	}

	public int getNights()
	{
		return this.hotelSearch.getNights();
	}

	/**
	 * Returns the configured call-center number only for Venezuela and only when it is non-empty;
	 * every other case yields null.
	 */
	public String getCadiviContactPhone()
	{
		if (this.currentConfiguration.getCountryType().equals(CountryType.VENEZUELA))
		{
			final String callcenter = this.currentConfiguration.getContact().getCallcenter();

			if (StringUtils.isNotEmpty(callcenter))
			{
				return callcenter;
			}

		}

		return null;
	}

	/**
	 * True only when the search currency is USD and differs from the checkout currency. A null
	 * search currency or id gives false before checkoutCurrency is read; otherwise
	 * checkoutCurrency must be non-null.
	 */
	private static boolean shouldConvertBookingRoomPrices(final ICurrency searchCurrency, final ICurrency checkoutCurrency)
	{
		return searchCurrency != null && searchCurrency.getId() != null && !searchCurrency.getId().equals(checkoutCurrency.getId())
		        && searchCurrency.getId().equals("USD");
	}

	public boolean shouldConvertBookingRoomPrices()
	{
		return HotelBookingPriceCalculator.shouldConvertBookingRoomPrices(this.getSearchCurrency(), this.getCheckoutCurrency());
	}

	/**
	 * Replaces both inputs before recalculating, so every derived figure reflects the new price
	 * info and payment together.
	 */
	public void onPaymentChanged(final PriceInfo priceInfo, final NormalizedPayment newPayment)
	{
		this.selectedPayment = newPayment;
		this.priceInfo = priceInfo;
		this.updatePrices();
	}

	public String getDisplayedPriceMessage()
	{
		return this.priceInfo.getDisplayedPriceMessage();
	}

	public String getPriceDisclaimerMessage()
	{
		return this.priceInfo.getPriceDisclaimerMessage();
	}

	public ICurrency getCheckoutCurrency()
	{
		return this.checkoutCurrency;
	}

	public ICurrency getSearchCurrency()
	{
		return this.searchCurrency;
	}

	public boolean hasGrossIncome()
	{
		return this.hasGrossIncome;
	}

	public float getGrossIncomeAmount()
	{
		return this.grossIncomeAmount;
	}

	public int getGrossIncomePercentage()
	{
		return this.grossIncomePercentage;
	}

	/**
	 * A pre-charge exists exactly when the price info carries a guarantee payment.
	 */
	public boolean hasPreCharge()
	{
		return this.priceInfo.getGuaranteePayment() != null;
	}

	public PriceInfo.GuaranteePayment getGuaranteePayment()
	{
		return this.priceInfo.getGuaranteePayment();
	}

}
