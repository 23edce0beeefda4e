/*
 * Inflates the total-price row into itself; setContent then fills the currency label and the
 * amount from a FlightBookingPriceCalculator, formatting the total with Utils.formatPrice.
 */
package com.ixnerex.flights.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.core.util.Utils;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.booking.FlightBookingPriceCalculator;

/**
 * The total row of the flight booking prices, in the checkout currency.
 */
public class FlightBookingPricesTotalView extends RelativeLayout {

	public FlightBookingPricesTotalView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Used when the view comes from XML; like the code constructor, it inflates the row through
	 * init.
	 */
	public FlightBookingPricesTotalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.flg_booking_total_prices, this, true);
	}

	/**
	 * Nothing is cached: each call rereads the calculator, so call it again whenever the total
	 * changes.
	 */
	public void setContent(FlightBookingPriceCalculator priceCalculator) {
		((TextView) findViewById(R.id.flightTotalPriceCurrency)).setText(priceCalculator.getCheckoutCurrencyMask());
		((TextView) findViewById(R.id.flightTotalPrice)).setText(Utils.formatPrice(priceCalculator.getTotalPrice()));
	}
}
