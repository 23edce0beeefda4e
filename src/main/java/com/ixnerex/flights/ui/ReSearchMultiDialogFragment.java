/*
 * Re-search dialog for editing destinations, dates and travellers in one view. Missing dates are
 * filled with the search's minimum dates before FlightSearchView is initialized. Date picker
 * results for request code 2 update that view, after which the base class handles every result.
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

public class ReSearchMultiDialogFragment extends ReSearchFlightBaseDialogFragment {
    /**
     * Unlike the other dialogs' show methods, this one takes the configuration before the search.
     */
    public static <T extends Fragment & ReSearchListener<FlightSearch>> void show(T targetFragment, CurrentConfiguration cconf, FlightSearch search) {
        show(targetFragment, search, cconf, new ReSearchMultiDialogFragment());
    }

    @Override
    protected View createContentView(FlightSearch search, CurrentConfiguration currentConfiguration) {
        FlightSearchView flightSearchView = new FlightSearchView(getContext());
        // A missing date is reset to its minimum; a date that was set is kept.
        // This changes the caller's search object.
        if (search.getDepartureDate() == null) {
            search.setDepartureDate(search.getMinDepartureDate());
        }
        if (search.getBackDate() == null) {
            search.setBackDate(search.getMinBackDate());
        }
        // init runs after the dates are filled in, so the view starts with a departure and back
        // date even when the incoming search had none.
        flightSearchView.init(this, currentConfiguration, search);
        return flightSearchView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2 is the date picker request code
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            Date checkinDate = (Date) data.getExtras().get("resultFromDateExtra");
            Date checkoutDate = (Date) data.getExtras().get("resultToDateExtra");
            ((FlightSearchView) getContentView()).updateDates(checkinDate, checkoutDate);
        }
        // super runs for every result, including request 2 after the view update, so the base
        // class still sees each result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected SearchType getSearchType() {
        return SearchType.RESEARCH_DESTINATIONS_DATES_TRAVELERS;
    }

}
