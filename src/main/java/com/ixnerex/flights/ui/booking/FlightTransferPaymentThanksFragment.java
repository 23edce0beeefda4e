/*
 * Bank-transfer thank-you screen that only supplies its own main image to the base.
 */
package com.ixnerex.flights.ui.booking;

import com.ixnerex.flights.R;

public class FlightTransferPaymentThanksFragment extends AbstractFlightCashPaymentThanksFragment {
	@Override
	protected int getMainImage() {
		return R.drawable.chk_transfer_main_image_thanks;
	}
}
