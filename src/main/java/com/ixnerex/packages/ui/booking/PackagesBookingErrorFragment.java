/*
 * Booking error screen that shows the booking security error. Confirming sends the user back to
 * the package search.
 */
package com.ixnerex.packages.ui.booking;

import com.ixnerex.checkout.v1.ui.BookingErrorFragment;
import com.ixnerex.packages.R;
import com.ixnerex.packages.ui.PackagesSearchActivity;

public class PackagesBookingErrorFragment extends BookingErrorFragment {

    @Override
    protected void manageConfirm() {
        // Opens the search with clear-top and null as its second argument, then finishes this
        // activity so the error screen is not left behind.
        PackagesSearchActivity.startWithClearTop(getActivity(), null);
        getActivity().finish();
    }

    @Override
    protected String getErrorMessage() {
        return getString(R.string.chkBookingSecurityError);
    }
    
}
