/*
 * Re-search dialog for changing travel dates. The content is a SearchDatesFlightView, and date
 * picker results for request code 2 are sent back into that view before the base class handles the
 * result.
 */
package com.ixnerex.flights.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.shopping.analytics.SearchType;

import java.util.Date;

public class ReSearchFlightDatesDialogFragment extends ReSearchFlightBaseDialogFragment {
    
    public static <T extends Fragment & ReSearchListener<FlightSearch>> void show(T targetFragment, FlightSearch search) {
        // No configuration is passed because the dates view's init takes only the fragment and the
        // search.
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
        // 2 is the date picker request code
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // A successful picker result must carry both date extras. Otherwise the cast or
            // updateDatesView receives null.
            Date checkinDate = (Date) data.getExtras().get("resultFromDateExtra");
            Date checkoutDate = (Date) data.getExtras().get("resultToDateExtra");
            ((SearchDatesFlightView) getContentView()).updateDatesView(checkinDate, checkoutDate);
        }
        // super runs for every result, including request 2 after the view update, so the base
        // class still sees each result.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
