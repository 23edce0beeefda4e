/*
 * Re-search dialog for changing the travellers. The content is a SearchPassengersFlightView built
 * from the search, and the base wraps it in a scroll view.
 */
package com.ixnerex.flights.ui;

import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.shopping.analytics.SearchType;

public class ReSearchFlightPassengersDialogFragment extends ReSearchFlightBaseDialogFragment {

    /**
     * Keeps the view created in createContentView. It is null until that method runs.
     */
    private SearchPassengersFlightView passengersView;

    public static <T extends Fragment & ReSearchListener<FlightSearch>> void show(T targetFragment, FlightSearch search) {
        // No configuration is passed because the passengers view's init takes only the fragment
        // and the search.
        show(targetFragment, search, null, new ReSearchFlightPassengersDialogFragment());
    }

    @Override
    protected View createContentView(FlightSearch search, CurrentConfiguration currentConfiguration) {
        passengersView = new SearchPassengersFlightView(getActivity());
        passengersView.init(this, search);
        return passengersView;
    }

    @Override
    protected boolean addContentScrollView() {
        // Asks the base class to put the content inside a scroll view, so the passenger controls
        // can be scrolled when they do not fit.
        return true;
    }

    @Override
    protected SearchType getSearchType() {
        return SearchType.RESEARCH_TRAVELERS;
    }

}
