/*
 * Registers hotels on the home screen with a product type, a label and an icon. Selecting the
 * entry opens the hotel search screen and returns true to report the selection was handled.
 */
package com.ixnerex.hotels.home;

import android.content.Context;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.home.plugable.AbstractPlugableHomeProduct;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.ui.HotelSearchActivity;

class HotelsPlugableHomeProduct extends AbstractPlugableHomeProduct {

	HotelsPlugableHomeProduct() {
		super(ProductType.HOTEL, R.string.htlHotels, R.drawable.htl_home_icon_selector);
	}

	@Override
	public boolean onItemSelected(Context context) {
		HotelSearchActivity.start(context);
		return true;
	}

}
