/*
 * Shows a booking price in two currencies, with the exchange rate between them, inside a fixed
 * layout. The constructor that takes resource ids and symbols inflates and fills everything; the
 * XML constructor fills nothing.
 */
package com.ixnerex.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.util.Utils;
import com.gm.despegar.R;

public class BookingPriceViewWithConversion extends FrameLayout {
	
	public BookingPriceViewWithConversion(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BookingPriceViewWithConversion(Context context, int bookPriceTitle, int currencyConversion, int currencyPrice, String checkoutCurrencySymbol,
			String checkoutCurrencyPriceSymbol) {
		super(context);
		
		// The space appended here follows the first currency symbol everywhere that symbol is
		// shown.
		init(context, bookPriceTitle, currencyConversion, currencyPrice, checkoutCurrencySymbol + " ", checkoutCurrencyPriceSymbol);
	}

	/**
	 * Builds two lines: the price in the first currency equals the conversion in the second
	 * currency, and one unit of the first currency equals their ratio.
	 */
	private void init(Context context, int bookPriceTitle, int currencyConversion, int currencyPrice, String checkoutCurrencySymbol, String checkoutCurrencyPriceSymbol) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.booking_checkout_price_currency_conversion, this, true);
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		String equalSymbol = "=";
		setTextLabel(R.id.bookPriceTitle, context.getString(bookPriceTitle));
		setTextLabel(R.id.currencyPriceSymbol, checkoutCurrencySymbol);
		setTextLabel(R.id.currencyPrice, Utils.formatPrice(currencyPrice));
		setTextLabel(R.id.priceEqualSymbol, equalSymbol);
		setTextLabel(R.id.checkoutCurrencyPriceSymbol, checkoutCurrencyPriceSymbol);
		setTextLabel(R.id.checkoutCurrencyPrice, Utils.formatPrice(currencyConversion));
		setTextLabel(R.id.currencyConversionSymbol, checkoutCurrencySymbol);
		setTextLabel(R.id.currencyConversionPrice, "1");
		setTextLabel(R.id.conversionEqualSymbol, equalSymbol);
		setTextLabel(R.id.checkoutCurrencyConversionSymbol, checkoutCurrencyPriceSymbol);
		// The float cast keeps the fraction: currencyPrice 100 and currencyConversion 2000 give
		// 20.0. A zero currencyPrice gives Infinity, or NaN when both are zero, rather than an
		// exception.
		setTextLabel(R.id.checkoutCurrencyConversionPrice, Utils.formatPrice(currencyConversion / (float) currencyPrice));

		// The background differs on 10-inch landscape screens, as in BookingPriceView.
		if (!ScreenUtils.is10InchesLand()) {
			view.setBackgroundResource(R.color.grey11);
		} else {
			view.setBackgroundResource(R.drawable.gradient_yellow_up);
		}
	}

	private void setTextLabel(int fieldId, String fieldText) {
		TextView text = (TextView) findViewById(fieldId);
		text.setText(fieldText);
	}
}
