/*
 * Adds the traveller's age to the summary that the shared selection adapter builds, for the
 * car-booking traveller picker.
 */
package com.ixnerex.ui.car.booking;

import android.content.Context;

import com.ixnerex.domain.mydespegar.user.Traveller;
import com.ixnerex.ui.booking.BookingTravellerSelectionAdapter;
import com.gm.despegar.R;

import java.util.List;

public class BookingCarTravellerSelectionAdapter extends BookingTravellerSelectionAdapter {

	public BookingCarTravellerSelectionAdapter(Context context, List<Traveller> travellers) {
		super(context, travellers);
	}
	
	@Override
	protected void appendExtraSummary(Traveller traveller, StringBuilder sb) {
		// Travellers without an age leave the summary as it is; "- " is put in only when text is
		// already there, giving for example "summary - age".
		if (traveller.getAge() != null){
			if (sb.length() > 0){
				sb.append("-");
				sb.append(" ");
			}
			sb.append(getContext().getString(R.string.passengerAge, traveller.getAge()));
		} 
	}
}
