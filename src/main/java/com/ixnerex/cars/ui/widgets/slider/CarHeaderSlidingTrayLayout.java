package com.ixnerex.cars.ui.widgets.slider;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.checkout.v1.ui.widgets.slider.HeaderSlidingTrayLayout;

/**
 * The sliding price tray of the car booking screen. The checkout base slides the tray; the car
 * price total view redraws it when the totals change.
 */
public class CarHeaderSlidingTrayLayout extends HeaderSlidingTrayLayout {

	public CarHeaderSlidingTrayLayout(Context context) {
		super(context);
	}

	public CarHeaderSlidingTrayLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
