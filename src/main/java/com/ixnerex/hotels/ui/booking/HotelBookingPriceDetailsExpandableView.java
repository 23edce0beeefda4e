package com.ixnerex.hotels.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.ixnerex.eva.widget.ExpandableView;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.booking.HotelBookingPriceCalculator;

/**
 * The collapsible price breakdown of the hotel booking screen.
 */
public class HotelBookingPriceDetailsExpandableView extends ExpandableView {

	private HotelBookingPricesView pricesView;

	public HotelBookingPriceDetailsExpandableView(Context context) {
		super(context);
	}

	public HotelBookingPriceDetailsExpandableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void init() {
		super.init();
		LayoutInflater.from(getContext()).inflate(R.layout.htl_booking_price_details_expandable_view, this, true);
		pricesView = (HotelBookingPricesView) findViewById(R.id.hotelBookingPrices);
	}

	/**
	 * Shows the breakdown of the current prices; call again whenever the payment changes them.
	 */
	public void setPrices(HotelBookingPriceCalculator priceCalculator) {
		pricesView.setContent(priceCalculator);
	}
}
