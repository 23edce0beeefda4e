package com.ixnerex.cars.ui.booking;

import android.content.Context;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.cars.R;
import com.ixnerex.checkout.v1.ui.BookingTravellerSelectionAdapter;

import java.util.List;

/**
 * Stored travellers offered as the car's driver; the summary adds each one's age, which the
 * rental's age policy depends on.
 */
public class CarBookingTravellerSelectionAdapter extends BookingTravellerSelectionAdapter {

	public CarBookingTravellerSelectionAdapter(Context context, List<? extends ITraveller> travellers) {
		super(context, travellers);
	}

	@Override
	protected void appendExtraSummary(ITraveller traveller, StringBuilder summarySb) {
		if (traveller.getAge() != null) {
			if (summarySb.length() > 0) {
				summarySb.append("- ");
			}
			summarySb.append(getContext().getString(R.string.carPassengerAge, traveller.getAge()));
		}
	}
}
