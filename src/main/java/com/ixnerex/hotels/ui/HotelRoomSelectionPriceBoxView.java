/*
 * Gives the room-selection layout to the price box hierarchy and stacks it vertically. The booking
 * and availability buttons come from AbstractHotelPriceBoxView.
 */
package com.ixnerex.hotels.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.hotels.R;

/**
 * The price box of each room option in the room selection.
 */
public class HotelRoomSelectionPriceBoxView extends AbstractHotelPriceBoxView {

	public HotelRoomSelectionPriceBoxView(Context context) {
		super(context);
		// The orientation is set only after the parent constructors have run.
		setOrientation(VERTICAL);
	}

	public HotelRoomSelectionPriceBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.htl_room_selection_price_box;
	}
}
