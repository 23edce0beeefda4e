/*
 * Flight re-search dialog for travelers. It shows a SearchPassengersFlightlView wrapped in a
 * ScrollView, is opened without a configuration, and reports SearchType.RESEARCH_TRAVELERS.
 */
package com.ixnerex.commons.ui.research;

import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.analytics.SearchType;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.flight.FlightSearch;
import com.ixnerex.ui.flight.SearchPassengersFlightlView;

public class ReSearchFlightPassengersDialogFragment extends ReSearchFlightBaseDialogFragment {
    
    private SearchPassengersFlightlView passengersView; 

    public static <T extends Fragment & ReSearchBaseDialogFragment.ReSearchListener<FlightSearch>> void show(T targetFragment, FlightSearch search) {
        show(targetFragment, search, null, new ReSearchFlightPassengersDialogFragment());
    }
    
    @Override
    protected View createContentView(FlightSearch search, CurrentConfiguration currentConfiguration) {
        passengersView = new SearchPassengersFlightlView(getActivity());
        passengersView.init(this, search);
        return passengersView;
    }
    
	@Override
	protected boolean addContentScrollView() {
		return true;
	}
	
	@Override
	protected SearchType getSearchType() {
		return SearchType.RESEARCH_TRAVELERS;
	}
}
