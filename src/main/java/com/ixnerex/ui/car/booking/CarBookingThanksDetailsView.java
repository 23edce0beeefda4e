/*
 * Reuses the booking details card with the confirmation layout and adds a booking-details subtitle
 * after the parent constructor has inflated and bound that layout.
 */
package com.ixnerex.ui.car.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ixnerex.core.ui.UIBuilder;
import com.gm.despegar.R;

public class CarBookingThanksDetailsView extends CarBookingDetailsView {

	public CarBookingThanksDetailsView(Context context) {
		super(context);
		buildCarBookingDetailsSubtitle();
	}

	public CarBookingThanksDetailsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		buildCarBookingDetailsSubtitle();
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.monolith_car_booking_thanks_details;
	}

	/**
	 * The purchaseSubtitle container is cast and used without a null check, so the thanks layout
	 * must contain it. This runs after super(), when the overridden layout is already inflated.
	 */
	protected void buildCarBookingDetailsSubtitle() {
		UIBuilder.buildSubtitleView(getContext(), (FrameLayout) findViewById(R.id.purchaseSubtitle),
				R.string.booking_details);

	}

}
