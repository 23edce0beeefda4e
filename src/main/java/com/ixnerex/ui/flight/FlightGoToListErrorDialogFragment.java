/*
 * Shows an alert dialog whose positive button leads back to the flight results list. show passes
 * the configuration and search as arguments, and onCreate reads them back. The positive click then
 * starts FlightListActivity with clear-top.
 */
package com.ixnerex.ui.flight;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.flight.FlightSearchBase;
import com.gm.despegar.R;

public class FlightGoToListErrorDialogFragment extends AlertDialogFragment {

    private CurrentConfiguration currentConfiguration;
    private FlightSearchBase flightSearchBase;

    public static void show(Fragment target, int title, int message, CurrentConfiguration currentConfiguration,
            FlightSearchBase flightSearchBase) {

        FragmentManager fm = target.getFragmentManager();
        // Does nothing if a fragment tagged with this class's simple name is already in the
        // target's fragment manager, which keeps repeated calls from stacking dialogs.
        if (fm.findFragmentByTag(FlightGoToListErrorDialogFragment.class.getSimpleName()) == null) {
            FlightGoToListErrorDialogFragment maxRetriesDialogFragment = new FlightGoToListErrorDialogFragment();
            maxRetriesDialogFragment.addParameter("currentConfiguration", currentConfiguration);
            maxRetriesDialogFragment.addParameter("flightSearchExtra", flightSearchBase);

            // The positive button is labelled with the goToResult string.
            show(target.getActivity(), maxRetriesDialogFragment, title, message, R.string.goToResult, 0, false, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentConfiguration = getArgument("currentConfiguration");
        flightSearchBase = getArgument("flightSearchExtra");
    }

    @Override
    protected void onPositiveClick() {
        // Uses the search and configuration restored in onCreate, so the results list reopens for
        // the same search.
        FlightListActivity.startWithClearTop(getActivity(), currentConfiguration, flightSearchBase);
    }

}
