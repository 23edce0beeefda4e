/*
 * Flight re-search dialog for origin and destination. It builds a FromAndDestinationSearchView
 * from the current configuration and the search, with ProductType.FLIGHT. It requests keyboard
 * resize and reports SearchType.RESEARCH_DESTINATIONS; unlike the car location dialog, it adds no
 * ScrollView wrapper.
 */
package com.ixnerex.commons.ui.research;

import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.analytics.SearchType;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.flight.FlightSearch;
import com.ixnerex.ui.FromAndDestinationSearchView;

public class ReSearchFlightCitiesDialogFragment extends ReSearchFlightBaseDialogFragment {
    
    public static <T extends Fragment & ReSearchBaseDialogFragment.ReSearchListener<FlightSearch>> void show(T targetFragment, 
            FlightSearch search, CurrentConfiguration currentConfiguration) {
        show(targetFragment, search, currentConfiguration, new ReSearchFlightCitiesDialogFragment());
    }

    @Override
    protected View createContentView(FlightSearch flightSearch, CurrentConfiguration currentConfiguration) {
        FromAndDestinationSearchView searchCitiesFlightView = new FromAndDestinationSearchView(getActivity());
        searchCitiesFlightView.init(this, currentConfiguration, flightSearch, flightSearch, ProductType.FLIGHT);
        return searchCitiesFlightView;
    }
    
    @Override
    protected boolean shouldSoftInputAdjustResize() {
        return true;
    }
    
	@Override
	protected SearchType getSearchType() {
	    return SearchType.RESEARCH_DESTINATIONS;
	}

}
