/*
 * Derives the price figures shown for a car booking from a CarPaymentOption and caches them in
 * fields that the getters read. Both constructors store the configuration, search, rental time,
 * payment and discount, then call updatePrices only when totals are present. onPaymentChange swaps
 * payment and totals and recomputes them. Whether the option is paid at destination decides how
 * charges are split, country checks choose the warning text and extra taxes, and currency helpers
 * compare the search currency with the payment option's currency.
 */
package com.ixnerex.domain.car.booking;

import android.content.Context;

import com.ixnerex.android.service.AppVersionService;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.domain.booking.NormalizedPayment;
import com.ixnerex.domain.booking.PriceCalculator;
import com.ixnerex.domain.car.CarPaymentOption;
import com.ixnerex.domain.car.CarSearch;
import com.ixnerex.domain.car.Charge;
import com.ixnerex.domain.car.RentalTime;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.places.CountryType;
import com.ixnerex.domain.promotions.Promotion;
import com.gm.despegar.R;

import java.io.Serializable;
import java.util.List;

public class CarBookingPriceCalculator extends PriceCalculator implements Serializable {

	private static final long serialVersionUID = -5778313345815072658L;

	/**
	 * Placed between the day and hour texts only when both are present.
	 */
	public static final String DAY_HOURS_SEPARATOR = " + ";

	private Currency checkoutCurrency;

	private int baseCost;

	private int dailyPrice;
	
	private int convertedDailyPrice;

	private int taxes;

	private int notPrepayableCharges;

	private int totalPriceWithDiscount;

	private int totalCostWithoutDiscounts;

	private int totalCostConverted;

	private int extraTax;

	/**
	 * Financial cost copied from the payment option as a float; hasCft records whether it is above
	 * zero.
	 */
	private float cft;

	private boolean hasCft;

	private boolean hasTaxes;

	private CarPaymentOption carPaymentPrice;

	private CurrentConfiguration currentConfiguration;

	private CarSearch carSearch;

	private RentalTime rentalTime;

	private List<Charge> excludedCharges;

	public CarBookingPriceCalculator(CurrentConfiguration currentConfiguration, NormalizedPayment selectedNormalizedPayment,
			CarPaymentOption carPaymentTotals, CarSearch carSearch, RentalTime rentalTime, Promotion discount) {
		this(currentConfiguration, selectedNormalizedPayment, carPaymentTotals, null, carSearch, rentalTime, discount);
	}

	public CarBookingPriceCalculator(CurrentConfiguration currentConfiguration, NormalizedPayment selectedNormalizedPayment,
			CarPaymentOption carPaymentTotals, List<Charge> excludedCharges, CarSearch carSearch, RentalTime rentalTime, Promotion discount) {
		this.selectedPayment = selectedNormalizedPayment;
		this.carPaymentPrice = carPaymentTotals;
		this.currentConfiguration = currentConfiguration;
		this.carSearch = carSearch;
		this.discount = discount;
		this.rentalTime = rentalTime;
		this.excludedCharges = excludedCharges;

		// With null totals updatePrices is skipped, so every cached amount stays 0 and
		// checkoutCurrency stays null until onPaymentChange supplies totals.
		if (carPaymentTotals != null) {
			updatePrices();
		}
	}

	@Override
	protected void updatePrices() {
		checkoutCurrency = currentConfiguration.getCountryConfiguration().getCurrency(carPaymentPrice.getCurrencyCode());
		cft = (float) carPaymentPrice.getFinancialCost();
		hasCft = cft > 0;
		dailyPrice = carPaymentPrice.getDailyPrice();
		convertedDailyPrice = carPaymentPrice.getDailyPriceConverted();
		baseCost = carPaymentPrice.getBaseCost();
		totalPriceWithDiscount = carPaymentPrice.getMainPayTotal();
		// Taken before any discount is subtracted, so it keeps the main pay total even if
		// totalPriceWithDiscount is reduced below.
		totalCostWithoutDiscounts = totalPriceWithDiscount;
		// Paying at destination moves every charge into taxes and leaves nothing as not
		// prepayable; otherwise prepayable 30 and not prepayable 12 give taxes 30 and
		// notPrepayableCharges 12.
		if (carPaymentPrice.isPayAtDestination()) {
			notPrepayableCharges = 0;
			taxes = carPaymentPrice.getCharges();
		} else {
			notPrepayableCharges = carPaymentPrice.getNotPrepayableCharges();
			taxes = carPaymentPrice.getPrepayableCharges();
		}
		hasTaxes = taxes > 0;
		extraTax = carPaymentPrice.getFees();
		totalCostConverted = carPaymentPrice.getTotalCostConverted();
		// isDiscountApplied returns false in this class, so discountAmount becomes 0 and
		// totalPriceWithDiscount equals the main pay total; a discount of 50 on 1000 in the first
		// branch would leave 950.
		if (isDiscountApplied()) {
			discountAmount = discount.getDiscountAmount(totalPriceWithDiscount, checkoutCurrency);
			totalPriceWithDiscount = totalPriceWithDiscount - discountAmount.intValue();
		} else {
			discountAmount = 0;
		}
	}

	@Override
	public boolean isDiscountApplied() {
		return false;
	}

	public float getCft() {
		return this.cft;
	}

	public int getTotalPriceWithDiscount() {
		return this.totalPriceWithDiscount;
	}

	/**
	 * Converts only when the payment currency is not the dollar, multiplying by the option's
	 * conversion ratio times the selected currency's ratio: 1000 with ratios 0.5 and 0.02 gives
	 * 1000 × 0.01 = 10.
	 */
	public Double getTotalPriceWithDiscountUSD() {
		double priceInUSD = this.totalPriceWithDiscount;
		if (!getCarPaymentPriceCurrency().isDollar()) {
			priceInUSD = priceInUSD * (getConversionRatio() * getSelectedCurrency().getRatio().floatValue());
		}
		return priceInUSD;
	}

	public int getTaxes() {
		return taxes;
	}

	public boolean hasCft() {
		return hasCft;
	}

	public boolean hasTaxes() {
		return hasTaxes;
	}

	public boolean hasExtraTaxes() {
		return extraTax > 0;
	}

	public int getTotalDays() {
		return rentalTime.getTotalDays();
	}
	
	/**
	 * Joins the plural days text, the separator and the plural hours text; a zero part is left
	 * out, so zero days and zero hours give an empty string.
	 */
	public String getFormattedRentalTime(Context context) {
		StringBuilder strBuilder = new StringBuilder();
		
		final int days = rentalTime.getDays();
		final int hours = rentalTime.getHours();
				
		if (days > 0) {
			strBuilder.append(context.getResources().getQuantityString(R.plurals.numberOfDays, days, days));
		}
		
		if (hours > 0) {
			if (strBuilder.length() > 0) {
				strBuilder.append(DAY_HOURS_SEPARATOR);
			}
			strBuilder.append(context.getResources().getQuantityString(R.plurals.numberOfHours, hours, hours));
		}
		
		return strBuilder.toString();
	}

	public CarSearch getCarSearch() {
		return carSearch;
	}

	public boolean isPayAtDestination() {
		return selectedPayment.isPayAtDestination();
	}

	public int payAtDestinationCashOnlyWarningMessageResId() {
		// Returns 0, meaning no message, unless the country is Argentina, the search is not
		// domestic and the app version service allows the message.
		return isArgentinaInternational() && AppVersionService.shouldDisplayAfipMessage() ? R.string.extraTaxChargedByBankInCashOnlyPayment : 0;
	}	

	/**
	 * Falls back to the generic pay-at-destination card text when that Argentina international
	 * condition fails.
	 */
	public int getPayAtDestinationWarningMessageResId() {
		return isArgentinaInternational() && AppVersionService.shouldDisplayAfipMessage() ? R.string.extraTaxChargedByBank : R.string.hotel_booking_payatdestination_card;
	}

	protected boolean isArgentinaInternational() {
		return currentConfiguration.getCountryConfiguration().getCountryType().equals(CountryType.ARGENTINA) && !carSearch.isDomestic(currentConfiguration);
	}

	/**
	 * Extra taxes show only for a prepaid payment on an Argentina international search with a
	 * positive fee amount; a null payment gives false.
	 */
	public boolean shouldDisplayExtraTaxes() {
		return isArgentinaInternational() && selectedPayment != null && !selectedPayment.isPayAtDestination() && extraTax > 0;
	}

	/**
	 * Returns the configured call center number only for a Venezuela configuration with a
	 * non-empty number, otherwise null.
	 */
	public String getCadiviContactPhone() {
		if (currentConfiguration.getCountryConfiguration().getCountryType().equals(CountryType.VENEZUELA)) {
			String cadiviPhoneNumber = currentConfiguration.getCountryConfiguration().getConfiguration().getContact().getCallcenter();
			if (StringUtils.isNotEmpty(cadiviPhoneNumber))
				return cadiviPhoneNumber;
		}
		return null;
	}

	/**
	 * Compares currency ids ignoring case, whereas shouldConvertBookingPrice compares the Currency
	 * objects with equals.
	 */
	public boolean hasConvertedTotalCost() {
		return !checkoutCurrency.getId().equalsIgnoreCase(getSelectedCurrency().getId());
	}

	public double getConversionRatio() {
		return carPaymentPrice.getConversionRatio();
	}

	public Currency getSelectedCurrency() {
		return carSearch.getCurrency();
	}

	public Currency getCarPaymentPriceCurrency() {
		// Looks the currency up afresh from the current payment option on each call rather than
		// reading the cached checkoutCurrency.
		return currentConfiguration.getCountryConfiguration().getCurrency(carPaymentPrice.getCurrencyCode());
	}

	/**
	 * Replaces payment and totals together and recomputes every cached amount; updatePrices reads
	 * the totals without a null check.
	 */
	public void onPaymentChange(NormalizedPayment selectedPayment, CarPaymentOption carPaymentTotals) {
		this.selectedPayment = selectedPayment;
		this.carPaymentPrice = carPaymentTotals;
		updatePrices();
	}

	public boolean shouldConvertBookingPrice() {
		return !getSelectedCurrency().equals(getCarPaymentPriceCurrency());
	}

	public int getTotalCostConverted() {
		return totalCostConverted;
	}

	public int getTotalCostWithoutDiscounts() {
		return totalCostWithoutDiscounts;
	}

	public int getBaseCost() {
		return baseCost;
	}

	public int getExtraTax() {
		return extraTax;
	}

	public int getDailyPrice() {
		return dailyPrice;
	}

	public int getConvertedDailyPrice() {
		return convertedDailyPrice;
	}

	public int getNotPrepayableCharges() {
		return notPrepayableCharges;
	}

	public boolean hasNotPrepayableCharges() {
		return notPrepayableCharges > 0;
	}

	public List<Charge> getExcludedCharges() {
		return excludedCharges;
	}

	/**
	 * Only swaps the list; no cached price is recomputed.
	 */
	public void onExcludedChargesChange(List<Charge> newExcludedChargesList) {
		this.excludedCharges = newExcludedChargesList;
	}

}
