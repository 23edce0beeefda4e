/*
 * Shows the booking total row. The layout is inflated at construction, and setContent writes the
 * checkout currency mask and the formatted total with taxes. It can be called again whenever the
 * calculator's prices change.
 */
package com.ixnerex.hotels.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.core.util.Utils;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.booking.HotelBookingPriceCalculator;

/**
 * The total row of the hotel booking prices: the total with taxes in the checkout currency.
 */
public class HotelBookingPricesTotalView extends RelativeLayout {

	public HotelBookingPricesTotalView(Context context) {
		super(context);
		init(context);
	}

	public HotelBookingPricesTotalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.htl_booking_total_prices, this, true);
	}

	/**
	 * Both labels are looked up on every call. The currency mask and the number go to separate
	 * views, so the formatted price carries no symbol.
	 */
	public void setContent(HotelBookingPriceCalculator priceCalculator) {
		((TextView) findViewById(R.id.roomTotalPriceCurrency)).setText(priceCalculator.getCheckoutCurrency().getMask());
		((TextView) findViewById(R.id.roomTotalPrice)).setText(Utils.formatPrice(priceCalculator.getTotalPriceWithTaxes()));
	}
}
