/*
 * Booking screen for a single destination service: it is opened from a fragment with the search
 * and the chosen service as intent extras, and it tells the shared booking base class which
 * product type it handles and which fragment to host.
 */
package com.ixnerex.ticketstours.ui.booking;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.checkout.v1.ui.AbstractBookingActivity;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;

import java.util.List;

public class DestinationServiceBookingActivity extends AbstractBookingActivity {

	/**
	 * Both objects go into the intent, so their types must match an Intent.putExtra overload such
	 * as Serializable or Parcelable.
	 */
	public static void start(Fragment fragment, DestinationServiceSearch citySearch, DestinationService destinationService) {
		Intent intent = new Intent(fragment.getActivity(), DestinationServiceBookingActivity.class);
		intent.putExtra("citySearchExtra", citySearch);
		intent.putExtra("destinationServiceExtra", destinationService);
		fragment.startActivity(intent);
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return Lists.newArrayList(new ProductType[] { ProductType.DESTINATION_SERVICE });
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return DestinationServiceBookingFragment.class;
	}

}
