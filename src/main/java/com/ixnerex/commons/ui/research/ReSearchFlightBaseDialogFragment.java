/*
 * Flight re-search dialogs open through this show, which fixes the title to the flights string and
 * passes the search, configuration and dialog instance on to the base show.
 */
package com.ixnerex.commons.ui.research;

import android.support.v4.app.Fragment;

import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.flight.FlightSearch;
import com.gm.despegar.R;

import java.io.Serializable;

public abstract class ReSearchFlightBaseDialogFragment extends ReSearchBaseDialogFragment<FlightSearch> {
	
    public static <T extends Fragment & ReSearchBaseDialogFragment.ReSearchListener<FlightSearch>> void show(T targetFragment, 
            Serializable search, CurrentConfiguration currentConfiguration, ReSearchBaseDialogFragment<?> fragment) {
    	show(targetFragment, search, currentConfiguration, fragment, targetFragment.getString(R.string.flights));
    }

}
