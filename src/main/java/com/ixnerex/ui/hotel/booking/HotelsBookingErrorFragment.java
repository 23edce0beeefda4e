/*
 * Booking error screen whose message is the bookingSecurityError string resource.
 */
package com.ixnerex.ui.hotel.booking;

import com.ixnerex.ui.booking.BookingErrorFragment;
import com.gm.despegar.R;

public class HotelsBookingErrorFragment extends BookingErrorFragment {

    @Override
    protected String getErrorMessage() {
        return getString(R.string.bookingSecurityError);
    }
}
