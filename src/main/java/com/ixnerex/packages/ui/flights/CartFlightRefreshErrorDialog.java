/*
 * Shows an error alert with one Accept button. On that button it notifies an optional
 * FlightRefreshListener and then dismisses itself.
 */
package com.ixnerex.packages.ui.flights;

import android.support.v4.app.FragmentActivity;

import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.packages.R;

public class CartFlightRefreshErrorDialog extends AlertDialogFragment {

    /**
     * Set by show before the dialog is displayed. When it is null, Accept only dismisses.
     */
    private FlightRefreshListener flightRefreshListener;

    public static void show(final FragmentActivity activity, final CharSequence errorMessage,
                            final FlightRefreshListener flightRefreshListener) {
        CartFlightRefreshErrorDialog dialogFragment = new CartFlightRefreshErrorDialog();
        dialogFragment.setFlightRefreshListener(flightRefreshListener);
        // The message is converted with toString, so any styling spans in the CharSequence are
        // dropped.
        show(activity, dialogFragment, null, errorMessage.toString(), activity.getString(R.string.accept), null, Boolean.FALSE, false, null);
    }

    @Override
    protected void onPositiveClick() {
        if (flightRefreshListener != null) {
            flightRefreshListener.onFlightRefresh();
        }
        dismiss();
    }

    public void setFlightRefreshListener(FlightRefreshListener flightRefreshListener) {
        this.flightRefreshListener = flightRefreshListener;
    }

    public interface FlightRefreshListener {
        void onFlightRefresh();
    }

}
