/*
 * Handles a package booking error: shows the booking security message, and on confirmation sends
 * the user back to a cleared package search.
 */
package com.ixnerex.ui.packages;

import com.ixnerex.ui.booking.BookingErrorFragment;
import com.gm.despegar.R;

public class PackagesBookingErrorFragment extends BookingErrorFragment {

    @Override
    protected void manageConfirm() {
        // Restarts the search with a clear-top start and a null second argument, then finishes
        // this screen.
        PackagesSearchActivity.startWithClearTop(getActivity(), null, getCurrentConfiguration());
        getActivity().finish();
    }

    @Override
    protected String getErrorMessage() {
        return getString(R.string.bookingSecurityError);
    }
    
}
