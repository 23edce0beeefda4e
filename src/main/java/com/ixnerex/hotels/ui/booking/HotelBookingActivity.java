/*
 * Activity that hosts the hotel booking flow by supplying BookingHotelFragment to the generic
 * booking activity and declaring the hotel product types. The static start method packs the search
 * and the availability detail into the intent under two fixed keys and launches the activity.
 */
package com.ixnerex.hotels.ui.booking;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.checkout.v1.ui.AbstractBookingActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.domain.HotelSearch;

import java.util.List;

public class HotelBookingActivity extends AbstractBookingActivity {

	public static void start(Context context, HotelSearch hotelSearch, HotelAvailabilityDetailMapi hotelAvailabilityDetail) {
		Intent intent = new Intent(context, HotelBookingActivity.class);
		// These key strings are the contract with the code that reads the extras, so renaming them
		// requires changing the reader as well.
		intent.putExtra("hotelSearchExtra", hotelSearch);
		intent.putExtra("hotelAvailabilityDetailExtra", hotelAvailabilityDetail);
		// No new-task flag is added, so the context passed in must be one that can start
		// activities directly.
		context.startActivity(intent);
	}

	@Override
    protected Class<? extends Fragment> getFragmentClass() {
		return BookingHotelFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return HotelsAppModule.PRODUCTS_HOTELS;
	}
}
