/*
 * Derives the hotel checkout price breakdown from a PriceInfo, the selected payment and an
 * optional discount promotion, and answers country-specific display questions. The constructor and
 * onPaymentChanged store their inputs and then call updatePrices, which recomputes the cached
 * amounts, so getters reflect the last of those calls. Room count, nights and search currency are
 * read from the HotelSearch on each call.
 */
package com.ixnerex.domain.hotel.booking;

import android.content.Context;

import com.ixnerex.android.service.AppVersionService;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.domain.booking.NormalizedPayment;
import com.ixnerex.domain.booking.PriceCalculator;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.domain.places.CountryType;
import com.ixnerex.domain.promotions.Promotion;
import com.ixnerex.util.Utils;
import com.gm.despegar.R;

import java.io.Serializable;

public class HotelBookingPriceCalculator extends PriceCalculator implements Serializable {

	private static final long serialVersionUID = 7722922547893696258L;
	
	private Integer averageRoomPrice;
	private int totalAveragePrice;
	private float cft;
	private int totalPriceWithTaxes;
	private int taxes;
	private boolean hasCft;
	private boolean hasTaxes;
	private int extraTax;
	private double taxAtDestination;
	private ICurrency checkoutCurrency;
	
	private CurrentConfiguration currentConfiguration;
	private HotelSearch hotelSearch;
	private Integer averageRoomPriceUSD;
	private PriceInfo priceInfo;

	/**
	 * Same as the full constructor with a null discount promotion.
	 */
	public HotelBookingPriceCalculator(CurrentConfiguration currentConfiguration, NormalizedPayment selectedPayment, PriceInfo priceInfo, HotelSearch hotelSearch) {
		this(currentConfiguration, selectedPayment, priceInfo, hotelSearch, null);
	}

	public HotelBookingPriceCalculator(CurrentConfiguration currentConfiguration, NormalizedPayment selectedPayment, PriceInfo priceInfo, HotelSearch hotelSearch, Promotion discount) {
		this.selectedPayment = selectedPayment;
		this.currentConfiguration = currentConfiguration;
		this.hotelSearch = hotelSearch;
		this.priceInfo = priceInfo;
		this.discount = discount;
		// updatePrices reads selectedPayment, priceInfo and discount, which is why it runs only
		// after they are assigned.
		updatePrices();
	}

	@Override
	protected void updatePrices() {
		checkoutCurrency = priceInfo.getCurrency();

		averageRoomPrice = (int) Math.ceil(priceInfo.getNightly().getBest());
		totalAveragePrice = (int) Math.ceil(priceInfo.getSubtotal());
		// A missing payment counts as zero financing cost, so hasCft ends up false.
		cft = selectedPayment != null ? selectedPayment.getCft() : 0;
		hasCft = cft > 0;
		double quantity = priceInfo.getTotal() + cft;
		totalPriceWithTaxes = (int) Math.ceil(quantity);
		extraTax = (int) Math.ceil(priceInfo.getRetention());
		// Taxes are what remains of the rounded total after the rounded subtotal and retention;
		// for example, total 1000.2, cft 0, subtotal 850.5 and retention 30.1 give 1001 − 851 − 31
		// = 119.
		taxes = totalPriceWithTaxes - totalAveragePrice - extraTax;
		hasTaxes = taxes > 0;
		taxAtDestination = priceInfo.getTaxAtDestination();
		
		// The discount base is the unrounded total plus cft, not the rounded totalPriceWithTaxes.
		totalToApplyDiscount = quantity; 
		if(isDiscountApplied()){
			discountAmount = discount.getDiscountAmount(totalToApplyDiscount, checkoutCurrency);
		}else {
			discountAmount = 0;
		}
		
		// With a USD checkout currency the room price is kept; otherwise it is multiplied by the
		// currency ratio and rounded up, so 100 at ratio 0.25 gives 25.
		averageRoomPriceUSD = (int) Math.ceil(("USD".equals(checkoutCurrency.getId()) ? (double) averageRoomPrice : checkoutCurrency.getRatio().doubleValue() * averageRoomPrice));

	}

	public int getRoomPriceToShow() {
		return averageRoomPrice;
	}

	public int getRoomPriceToShowInUsd() {
		return averageRoomPriceUSD;
	}

	public Integer getAverageRoomPrice() {
		return averageRoomPrice;
	}

	public int getTotalAveragePrice() {
		return totalAveragePrice;
	}

	public float getCft() {
		return cft;
	}

	public int getTotalPriceWithTaxes() {
		return totalPriceWithTaxes;
	}

	public Double getTotalPriceWithTaxesUSD() {
		return totalPriceWithTaxes * checkoutCurrency.getRatio().doubleValue();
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

	public int getExtraTax() {
		return extraTax;
	}

	public int getRoomCount() {
		return hotelSearch.getRoomCount();
	}

	public int getNights() {
		return hotelSearch.getNights();
	}

	/**
	 * Defaults to the pay-at-destination card message, switching to the bank extra-tax message
	 * only for an international search from Argentina when AppVersionService allows that message.
	 */
	public int getPayAtDestinationWarningMessageResId() {
		int warningMessageResId = R.string.hotel_booking_payatdestination_card;
		if (isArgentinaInternational() && AppVersionService.shouldDisplayAfipMessage()) {
			warningMessageResId = R.string.extraTaxChargedByBank;
		}
		return warningMessageResId;
	}

	/**
	 * Returns 0 instead of a resource id when the cash-only warning does not apply, so callers
	 * must check for zero.
	 */
	public int payAtDestinationCashOnlyWarningMessageResId() {
		int extraTaxChargedByBankInCashOnlyPayment = 0;
		if (isArgentinaInternational() && AppVersionService.shouldDisplayAfipMessage()) {
			extraTaxChargedByBankInCashOnlyPayment = R.string.extraTaxChargedByBankInCashOnlyPayment;
		}
		return extraTaxChargedByBankInCashOnlyPayment;
	}

	protected boolean isArgentinaInternational() {
		return currentConfiguration.getCountryConfiguration().getCountryType().equals(CountryType.ARGENTINA) && !hotelSearch.isDomestic(currentConfiguration);
	}

	/**
	 * Also needs a selected payment that is not paid at destination and a positive retention
	 * amount.
	 */
	public boolean shouldDisplayExtraTaxes() {
		return isArgentinaInternational() && selectedPayment != null && !selectedPayment.isPayAtDestination() && extraTax > 0;
	}

	public String getCadiviContactPhone() {
		String result = null;
		if (currentConfiguration.getCountryConfiguration().getCountryType().equals(CountryType.VENEZUELA)) {
			String callcenter = currentConfiguration.getCountryConfiguration().getConfiguration().getContact().getCallcenter();
			if (StringUtils.isNotEmpty(callcenter)) {
				result = callcenter;
			}
		}
		return result;
	}

	/**
	 * Conversion is needed only when the search was priced in USD and checkout uses a different
	 * currency; a non-USD search never converts.
	 */
	private static boolean shouldConvertBookingRoomPrices(ICurrency searchCurrency, ICurrency checkoutCurrency) {
		return !searchCurrency.getId().equals(checkoutCurrency.getId()) && searchCurrency.getId().equals("USD");
	}

	public boolean shouldConvertBookingRoomPrices() {
		return shouldConvertBookingRoomPrices(getSearchCurrency(), getCheckoutCurrency());
	}

	/**
	 * Replaces the payment and price info together and recomputes, keeping the discount and search
	 * from construction.
	 */
	public void onPaymentChanged(PriceInfo priceInfo, NormalizedPayment payment) {
		this.selectedPayment = payment;
		this.priceInfo = priceInfo;
		updatePrices();
	}

	/**
	 * Returns null unless the country is Colombia and the destination tax is positive; the amount
	 * is formatted without decimals into the string resource.
	 */
	public String getTaxAtDestinationMessage(Context context) {
		String message = null;
		if (currentConfiguration.getCountryConfiguration().getCountryType().equals(CountryType.COLOMBIA) && hasTaxAtDestination()) {
			String formattedTaxAmount = Utils.formatPriceNoDecimals(taxAtDestination);
			message = context.getString(R.string.colombiaTaxAtDestinationMessage, formattedTaxAmount);
		}
		return message;
	}

	private boolean hasTaxAtDestination() {
		return taxAtDestination > 0;
	}

	public boolean isFinalRoomPrice() {
		return priceInfo.getNightly().isFinalPrice();
	}

	public ICurrency getCheckoutCurrency() {
		return checkoutCurrency;
	}

	public ICurrency getSearchCurrency() {
		return hotelSearch.getCurrency();
	}

}
