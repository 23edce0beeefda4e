/*
 * Shows the confirmation screen after a hotel booking. start packs the booking result and its
 * context into the intent: search, availability, extra fees, passenger names, price info, chosen
 * payment and discount. The base container activity hosts HotelBookingThanksFragment. onCreate
 * adds a promotions loader built from the same configuration, unless one is already present.
 */
package com.ixnerex.ui.hotel.booking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.domain.booking.NormalizedPayment;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.hotel.HotelAvailabilityDetailMapi;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.domain.hotel.booking.HotelBookingResponse;
import com.ixnerex.domain.hotel.booking.PriceInfo;
import com.ixnerex.domain.hotel.booking.StartHotelCheckoutResponse;
import com.ixnerex.domain.promotions.Promotion;
import com.ixnerex.ui.promotions.PromotionsLoaderFragment;

import java.io.Serializable;
import java.util.List;

public class HotelBookingThanksActivity extends DespegarFragmentContainerActivity {

	public static void start(Context context, CurrentConfiguration currentConfiguration, HotelSearch hotelSearch, 
			HotelBookingResponse booking, HotelAvailabilityDetailMapi availabilityDetail, 
			StartHotelCheckoutResponse.HotelAditionalFees hotelAditionalFees, List<String> passengerNames, 
			PriceInfo priceInfo, NormalizedPayment hotelSelectedNormalizedPayment,
			Promotion discount){		
		Intent intent = new Intent(context, HotelBookingThanksActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra("hotelSearchExtra", hotelSearch);
		intent.putExtra("booking", booking);
		intent.putExtra("hotelAvailabilityDetailExtra", availabilityDetail);
		intent.putExtra("hotelAditionalFees", hotelAditionalFees);
		// The cast selects the Serializable overload of putExtra. If the list passed in does not
		// implement Serializable, the cast throws ClassCastException.
		intent.putExtra("passengerNames", (Serializable)passengerNames);
		intent.putExtra("hotelPriceInfo", priceInfo);	
		intent.putExtra("selectedPayment", hotelSelectedNormalizedPayment);
		
		// This key uses a different naming pattern from the others, and readers must match it
		// exactly.
		intent.putExtra("discount_extra", discount);
		
		context.startActivity(intent);
	}
	
	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return HotelBookingThanksFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The configuration is read back under the key start used.
		CurrentConfiguration currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");
		
		PromotionsLoaderFragment discountsLoaderFragment = (PromotionsLoaderFragment) getFragment(PromotionsLoaderFragment.class);
		// Looking up the existing loader first keeps a second one from being added when the
		// fragment manager already holds one, for example after the activity is recreated.
		if (discountsLoaderFragment == null) {
			discountsLoaderFragment = PromotionsLoaderFragment.instance(this, currentConfiguration);
			addFragment(discountsLoaderFragment, 0, false);
		}
	}	
	
}
