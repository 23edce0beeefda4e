/*
 * Flight re-search dialog for dates. It shows a SearchDatesFlightView, is opened without a
 * configuration, and reports SearchType.RESEARCH_DATES. The date range picker's result arrives in
 * onActivityResult and updates both dates in the view at once.
 */
package com.ixnerex.commons.ui.research;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.analytics.SearchType;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.flight.FlightSearch;
import com.ixnerex.ui.flight.SearchDatesFlightView;

import java.util.Date;

public class ReSearchFlightDatesDialogFragment extends ReSearchFlightBaseDialogFragment {
    
    public static <T extends Fragment & ReSearchBaseDialogFragment.ReSearchListener<FlightSearch>> void show(T targetFragment, FlightSearch search) {
        show(targetFragment, search, null, new ReSearchFlightDatesDialogFragment());
    }

    @Override
    protected View createContentView(FlightSearch search, CurrentConfiguration currentConfiguration) {
        SearchDatesFlightView searchDatesFlightView = new SearchDatesFlightView(getActivity());
        searchDatesFlightView.init(this, search);
        return searchDatesFlightView;
    }
    
    @Override
    protected SearchType getSearchType() {
    	return SearchType.RESEARCH_DATES;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2: date range picker
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // The from and to dates come from two extras of the same result and are passed to the
            // view together.
            Date checkinDate = (Date) data.getExtras().get("resultFromDateExtra");
            Date checkoutDate = (Date) data.getExtras().get("resultToDateExtra");
            
            ((SearchDatesFlightView) getContentView()).updateDatesView(checkinDate, checkoutDate);
        }

        // The super call runs for every result, including ignored request codes and cancelled
        // pickers.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
