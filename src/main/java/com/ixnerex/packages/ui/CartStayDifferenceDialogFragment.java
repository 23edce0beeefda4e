/*
 * A confirmation dialog for a change of stay: when the user confirms, it passes that choice to the
 * listener supplied to show() and then closes itself.
 */
package com.ixnerex.packages.ui;

import android.support.v4.app.FragmentActivity;

import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.packages.R;

public class CartStayDifferenceDialogFragment extends AlertDialogFragment {

    public interface FlightChangeStayListener {

        public void onFlightChangeStay();

    }

    private FlightChangeStayListener flightChangeStayListener;

    /**
     * Creates the dialog, stores the listener, and passes the message with the localized accept
     * and cancel strings to the base class show(). A null message throws here, because toString()
     * is called on it.
     */
    public static void show(final FragmentActivity activity, final CharSequence message, final FlightChangeStayListener flightChangeStayListener) {

        final CartStayDifferenceDialogFragment dialogFragment = new CartStayDifferenceDialogFragment();
        dialogFragment.setFlightChangeStayListener(flightChangeStayListener);
        show(activity, dialogFragment, null, message.toString(), activity.getString(R.string.accept), activity.getString(R.string.cancel),
                Boolean.TRUE, true, null);
    }

    @Override
    protected void onPositiveClick() {
        // Assumes a listener was set. show() always sets one, but a null listener passed to show()
        // fails here only at click time.
        this.flightChangeStayListener.onFlightChangeStay();
        dismiss();
    }

    public void setFlightChangeStayListener(final FlightChangeStayListener flightChangeStayListener) {
        this.flightChangeStayListener = flightChangeStayListener;
    }

}
