/*
 * Shows the checkout total as a currency symbol and a formatted amount, both taken from the
 * PackagesBookingPriceCalculator passed to setContent. Both constructors inflate the same layout
 * into this vertical LinearLayout, so setContent can find its two text views.
 */
package com.ixnerex.packages.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.core.util.Utils;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.booking.PackagesBookingPriceCalculator;

/**
 * Total row of the package booking prices.
 */
public class PackagesBookingPricesTotalView extends LinearLayout {

	public PackagesBookingPricesTotalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PackagesBookingPricesTotalView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.pkg_booking_total_price_view, this, true);
	}

	/**
	 * Reads the calculator only at the time of the call, so call this again whenever the total
	 * changes.
	 */
	public void setContent(PackagesBookingPriceCalculator priceCalculator) {
		((TextView) findViewById(R.id.totalPriceCurrency)).setText(priceCalculator.getCheckoutCurrencySymbol());
		((TextView) findViewById(R.id.totalPrice)).setText(Utils.formatPrice(priceCalculator.getTotalPrice()));
	}
}
