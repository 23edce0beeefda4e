/*
 * Re-search dialog for changing insurance travel dates. Its content is an InsuranceSearchDatesView
 * initialised with this fragment and the current search. A result with request code 2 carries the
 * from and to dates, which are pushed into that same view before the base class handles the
 * result.
 */
package com.ixnerex.insurance.ui.research;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.insurance.domain.InsuranceSearch;
import com.ixnerex.insurance.ui.search.InsuranceSearchDatesView;
import com.ixnerex.shopping.analytics.SearchType;

import java.util.Date;

public class InsuranceReSearchDateDialogFragment extends InsuranceReSearchBaseDialogFragment {

    public static <T extends Fragment & ReSearchListener<InsuranceSearch>> void show(T hostFragment, InsuranceSearch numberSearch) {
        final InsuranceReSearchDateDialogFragment dateReSearchDialogFragment = new InsuranceReSearchDateDialogFragment();
        show(hostFragment, numberSearch, dateReSearchDialogFragment);
    }

    @Override
    protected View createContentView(InsuranceSearch searchBuilder, CurrentConfiguration currentConfiguration) {

        // The fragment is handed to init with the search. The cast in onActivityResult relies on
        // getContentView returning this view.
        InsuranceSearchDatesView searchHotelDatesView = new InsuranceSearchDatesView(this.getActivity());
        searchHotelDatesView.init(this, searchBuilder);

        return searchHotelDatesView;
    }

    @Override
    protected SearchType getSearchType() {
        return SearchType.RESEARCH_DATES;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 2 with RESULT_OK updates the dates; a cancelled or other result leaves
        // the view unchanged.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            Date result = (Date)data.getExtras().get("resultFromDateExtra");
            Date result2 = (Date)data.getExtras().get("resultToDateExtra");
            ((InsuranceSearchDatesView)this.getContentView()).updateDatesView(result, result2);
        }
        // Runs for every request code, so the base class still sees results this override ignores.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
