/*
 * Shared base for the flight re-search dialogs. Its show forwards to
 * ReSearchBaseDialogFragment.show and adds the flights title string, and getAppModule gives every
 * subclass the flights application module.
 */
package com.ixnerex.flights.ui;

import android.support.v4.app.Fragment;

import com.ixnerex.commons.application.AppModule;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.R;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;

import java.io.Serializable;

public abstract class ReSearchFlightBaseDialogFragment extends ReSearchBaseDialogFragment<FlightSearch> {

    public static <T extends Fragment & ReSearchListener<FlightSearch>> void show(T targetFragment, Serializable search, CurrentConfiguration cconf,
        ReSearchBaseDialogFragment<?> fragment) {
        // The title is read through the target fragment's getString, so the target must be
        // attached to a context when show is called.
        ReSearchBaseDialogFragment.show(targetFragment, search, cconf, fragment, targetFragment.getString(R.string.flgFlights));
    }

    @Override
    protected AppModule getAppModule() {
        return FlightsAppModule.get();
    }

}
