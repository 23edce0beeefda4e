/*
 * Concrete price box that only supplies the car_bottom_box layout; all price handling comes from
 * CarAbstractPriceBoxView.
 */
package com.ixnerex.cars.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.cars.R;

public class CarBottomPriceBoxView extends CarAbstractPriceBoxView {

	public CarBottomPriceBoxView(Context context) {
		super(context);
	}
	
	public CarBottomPriceBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.car_bottom_box;
	}
}
