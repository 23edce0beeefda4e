/*
 * Error alert whose positive button reopens the flight list for a stored search, clearing
 * activities above it.
 */
package com.ixnerex.flights.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.FlightSearchBase;

public class FlightGoToListErrorDialogFragment extends AlertDialogFragment {

    private FlightSearchBase flightSearchBase;

    /**
     * At most one instance is shown, keyed by class simple name; the search travels as an argument
     * so a recreated dialog still has it.
     */
    public static void show(Fragment fragment, int title, int message, CurrentConfiguration currentConfiguration, FlightSearchBase flightSearchBase) {
        FragmentManager fm = fragment.getFragmentManager();
        if (fm.findFragmentByTag(FlightGoToListErrorDialogFragment.class.getSimpleName()) == null) {
            FlightGoToListErrorDialogFragment maxRetriesDialogFragment = new FlightGoToListErrorDialogFragment();
            maxRetriesDialogFragment.addParameter("flightSearchExtra", flightSearchBase);
            
            show(fragment.getActivity(), maxRetriesDialogFragment, title, message, R.string.flgGoToResult, 0, false, false, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key must match the one used by addParameter in show, or the search is null when the
        // button is pressed.
        this.flightSearchBase = (FlightSearchBase) getArgument("flightSearchExtra");
    }

    @Override
    protected void onPositiveClick() {
        FlightListActivity.startWithClearTop(getActivity(), flightSearchBase);
    }

}
