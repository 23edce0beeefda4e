package com.ixnerex.cars.ui.booking;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.checkout.v1.ui.BookingErrorFragment;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;

import java.util.List;

/**
 * Error screen shown when a car booking fails for a reason other than the credit card (see
 * CarBookingFragment: a card to fix or a new card keep the user on the booking form). It shows the
 * generic booking error message and a button back to home.
 */
public class CarBookingErrorActivity extends DespegarFragmentContainerActivity {

	/**
	 * Takes no extras.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, CarBookingErrorActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return BookingErrorFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return null;
	}

}
