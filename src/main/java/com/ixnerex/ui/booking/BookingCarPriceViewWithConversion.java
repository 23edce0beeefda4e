/*
 * Shows a car booking's daily price in the user's selected currency beside the same price in the
 * checkout currency, followed by a conversion-rate line. The three-argument constructor inflates
 * the layout into this view and fills every label from the price calculator. The XML constructor
 * only calls super, so its labels keep the layout's defaults. The background is chosen by whether
 * the screen is a 10-inch landscape one.
 */
package com.ixnerex.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.domain.car.booking.CarBookingPriceCalculator;
import com.ixnerex.util.Utils;
import com.gm.despegar.R;

public class BookingCarPriceViewWithConversion extends RelativeLayout {

	public BookingCarPriceViewWithConversion(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BookingCarPriceViewWithConversion(Context context, int priceTitleResId, CarBookingPriceCalculator priceCalculator) {
		super(context);
		init(priceTitleResId, priceCalculator);
	}

	private void init(int priceTitleResId, CarBookingPriceCalculator priceCalculator) {
		LayoutInflater infalInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot set to true, the inflated children are added to this layout and the
		// returned view is this layout itself, which is why setTextLabel can find them with
		// findViewById.
		View container = infalInflater.inflate(R.layout.booking_checkout_price_currency_conversion, this, true);
		setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		String equalSymbol = "=";
		Currency selectedCurrency = priceCalculator.getSelectedCurrency();
		Currency checkoutCurrency = priceCalculator.getCarPaymentPriceCurrency();
		
		setTextLabel(R.id.bookPriceTitle, getContext().getString(priceTitleResId));
		setTextLabel(R.id.currencyPriceSymbol, selectedCurrency.getSymbol());
		setTextLabel(R.id.currencyPrice, Utils.formatPrice(priceCalculator.getConvertedDailyPrice()));
		setTextLabel(R.id.priceEqualSymbol, equalSymbol);
		setTextLabel(R.id.checkoutCurrencyPriceSymbol, checkoutCurrency.getSymbol());
		setTextLabel(R.id.checkoutCurrencyPrice, Utils.formatPrice(priceCalculator.getDailyPrice()));
		setTextLabel(R.id.currencyConversionSymbol, selectedCurrency.getSymbol());
		// The conversion line reads "selected-symbol ratio = checkout-symbol 1". For example, a
		// ratio of 3.5 shows the selected symbol with the formatted 3.5, then "=", then the
		// checkout symbol with a literal "1".
		setTextLabel(R.id.currencyConversionPrice, Utils.formatPrice(priceCalculator.getConversionRatio()));
		setTextLabel(R.id.conversionEqualSymbol, equalSymbol);
		setTextLabel(R.id.checkoutCurrencyConversionSymbol, checkoutCurrency.getSymbol());
		setTextLabel(R.id.checkoutCurrencyConversionPrice, "1");
		
		if(!ScreenUtils.is10InchesLand()) {
			container.setBackgroundResource(R.color.grey11);
		} else {
			container.setBackgroundResource(R.drawable.gradient_yellow_up);
		}
	}
	
	/**
	 * Each id passed here must name a TextView in the inflated layout; otherwise the cast or
	 * setText fails at runtime.
	 */
	private void setTextLabel(int id, String text) {
		TextView textView = (TextView) findViewById(id);
		textView.setText(text);
	}
}
