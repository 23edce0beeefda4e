/*
 * Activity that shows the shared checkout BookingErrorFragment for the tickets and tours flow;
 * start launches it with no extras, and it reports no related product types.
 */
package com.ixnerex.ticketstours.ui.booking;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.checkout.v1.ui.BookingErrorFragment;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;

import java.util.List;

public class TktBookingErrorActivity extends DespegarFragmentContainerActivity {

	public static void start(Context context) {
		Intent bookingErrorIntent = new Intent(context, TktBookingErrorActivity.class);
		// No extras are attached, so the error fragment receives no booking data from here.
		context.startActivity(bookingErrorIntent);
	}
	
	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return BookingErrorFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		// Returns a new empty list, so this error screen is linked to no product type.
		return Lists.newArrayList();
	}
}
