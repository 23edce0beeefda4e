/*
 * Shows the base booking details through the thanks layout and fills that layout's subtitle frame
 * with the booking-details title.
 */
package com.ixnerex.cars.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ixnerex.cars.R;
import com.ixnerex.core.ui.UIBuilder;

/**
 * The booked car on the thanks screen, in its own layout with a purchase subtitle.
 */
public class CarBookingThanksDetailsView extends CarBookingDetailsView {

	public CarBookingThanksDetailsView(Context context) {
		super(context);
		// Runs after super, because the layout, which must hold a FrameLayout with id
		// purchaseSubtitle, is inflated in the base constructor.
		buildSubtitle();
	}

	public CarBookingThanksDetailsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		buildSubtitle();
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.car_booking_thanks_details;
	}

	private void buildSubtitle() {
		UIBuilder.buildSubtitleView(getContext(), (FrameLayout) findViewById(R.id.purchaseSubtitle), R.string.carBookingDetails);
	}
}
