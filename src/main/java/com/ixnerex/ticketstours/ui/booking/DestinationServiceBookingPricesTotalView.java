/*
 * A vertical compound LinearLayout that inflates the total-price row into itself. Both
 * constructors run the same init. setContent then fills the currency and amount TextViews from a
 * DestinationServiceBookingPriceCalculator.
 */
package com.ixnerex.ticketstours.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.core.util.Utils;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceBookingPriceCalculator;

/**
 * Total row of the tickets booking prices: currency mask and the rounded total with taxes and
 * financial cost.
 */
public class DestinationServiceBookingPricesTotalView extends LinearLayout {

	public DestinationServiceBookingPricesTotalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both constructors call init, so the layout exists whether the view is inflated from XML
		// or built in code.
		init(context);
	}

	public DestinationServiceBookingPricesTotalView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		// attachToRoot true places the layout's children directly under this view, which lets
		// setContent find them with findViewById.
		LayoutInflater.from(context).inflate(R.layout.tkt_booking_total_price_view, this, true);
	}

	/**
	 * Looks both TextViews up on every call. The amount is the calculator's total with taxes,
	 * formatted by Utils.formatPrice, next to the checkout currency's mask.
	 */
	public void setContent(DestinationServiceBookingPriceCalculator priceCalculator) {
		((TextView) findViewById(R.id.totalPriceCurrency)).setText(priceCalculator.getCheckoutCurrency().getMask());
		((TextView) findViewById(R.id.totalPrice)).setText(Utils.formatPrice(priceCalculator.getTotalPriceWithTaxes()));
	}
}
