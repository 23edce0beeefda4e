package com.ixnerex.ticketstours.ui.booking;

import android.view.View;

/**
 * Told when one of the hotel options of the booking form (a hotel name, or no hotel) is checked or
 * unchecked.
 */
public interface OnHotelOptionCheckedChangeListener {

	void onHotelOptionCheckedChange(View source, boolean checked);
}
