/*
 * Shows the booking total. It inflates the total fee layout into itself, and setContent writes the
 * calculator's checkout currency mask and formatted total price into two text views.
 */
package com.ixnerex.ui.flight.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.domain.flight.booking.FlightBookingPriceCalculator;
import com.ixnerex.util.Utils;
import com.gm.despegar.R;

public class FlightBookingPricesTotalView extends LinearLayout {

	public FlightBookingPricesTotalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FlightBookingPricesTotalView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.mydespegar_total_fee, this, true);
	}

	/**
	 * Fills the currency view with the checkout currency mask plus a trailing space. This keeps it
	 * apart from the amount, which Utils.formatPrice formats into the neighbouring view.
	 */
	public void setContent(FlightBookingPriceCalculator calculator) {

		((TextView) findViewById(R.id.totalPriceCurrency)).setText(calculator.getCheckoutCurrencyMask() + " ");
		((TextView) findViewById(R.id.totalPrice)).setText(Utils.formatPrice(calculator.getTotalPrice()));
	}
}
