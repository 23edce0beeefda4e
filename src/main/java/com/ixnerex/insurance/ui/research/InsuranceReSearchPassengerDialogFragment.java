/*
 * Re-search dialog for changing the insurance travellers. It shows an InsuranceSearchPassengerView
 * initialised from the current search and tags the search as a travellers re-search. Unlike the
 * date and destination dialogs, it passes the view no reference to the fragment and handles no
 * callbacks or activity results.
 */
package com.ixnerex.insurance.ui.research;

import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.insurance.domain.InsuranceSearch;
import com.ixnerex.insurance.ui.search.InsuranceSearchPassengerView;
import com.ixnerex.shopping.analytics.SearchType;

public class InsuranceReSearchPassengerDialogFragment extends InsuranceReSearchBaseDialogFragment {

    public static <T extends Fragment & ReSearchListener<InsuranceSearch>> void show(T hostFragment, InsuranceSearch numberSearch) {
        final InsuranceReSearchPassengerDialogFragment passengerReSearchDialogFragment = new InsuranceReSearchPassengerDialogFragment();
        show(hostFragment, numberSearch, passengerReSearchDialogFragment);
    }

    @Override
    protected View createContentView(InsuranceSearch searchBuilder, CurrentConfiguration currentConfiguration) {
        // A new view is built each time the base class asks for content, and only the search is
        // passed to init.
        InsuranceSearchPassengerView infantPickerView = new InsuranceSearchPassengerView(this.getActivity());
        infantPickerView.init(searchBuilder);
        return infantPickerView;
    }

    @Override
    protected SearchType getSearchType() {
        return SearchType.RESEARCH_TRAVELERS;
    }

}
