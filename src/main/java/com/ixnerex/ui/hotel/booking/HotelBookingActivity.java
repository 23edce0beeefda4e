/*
 * Opens the hotel checkout screen. start puts the configuration, the search and the selected
 * availability into the intent under plain string keys, and the base booking activity hosts
 * BookingHotelFragment. Whatever reads these extras must use the same key strings.
 */
package com.ixnerex.ui.hotel.booking;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.domain.hotel.HotelAvailabilityDetailMapi;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.checkout.v1.ui.AbstractBookingActivity;

import java.util.List;

public class HotelBookingActivity extends AbstractBookingActivity{

	public static void start(Context context, 
			CurrentConfiguration currentConfiguration, HotelSearch hotelSearch,  HotelAvailabilityDetailMapi hotelAvailabilityDetail){		
		// Each extra is stored under a literal key, so a renamed key on either side breaks the
		// lookup without any compile error.
		Intent intent = new Intent(context, HotelBookingActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra("hotelSearchExtra", hotelSearch);
		intent.putExtra("hotelAvailabilityDetailExtra", hotelAvailabilityDetail);
		context.startActivity(intent);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return BookingHotelFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		// Marks this checkout as hotel-related for the base activity.
		return ProductType.PRODUCTS_HOTEL;
	}	

}
