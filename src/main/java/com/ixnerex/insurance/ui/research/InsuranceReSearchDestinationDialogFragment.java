/*
 * Re-search dialog for changing the insurance destination. Its content is an
 * InsuranceSearchDestinationView created with this fragment as its InsuranceDestinationListener.
 * When the view's lookup succeeds, the region list arrives in onFinishUseCaseDestination and is
 * loaded into the spinner on the UI thread. A failure goes to the view's dismissLoading together
 * with this fragment. The view is kept in a field because these callbacks arrive after
 * createContentView returns.
 */
package com.ixnerex.insurance.ui.research;

import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.insurance.domain.InsuranceSearch;
import com.ixnerex.insurance.domain.Region;
import com.ixnerex.insurance.ui.search.InsuranceSearchDestinationView;
import com.ixnerex.shopping.analytics.SearchType;

import java.util.List;

public class InsuranceReSearchDestinationDialogFragment extends InsuranceReSearchBaseDialogFragment implements InsuranceSearchDestinationView.InsuranceDestinationListener {

    /**
     * Set in createContentView; the listener callbacks below read it, so they depend on the view
     * having been built first.
     */
    private InsuranceSearchDestinationView insuranceSearchDestinationView;

    public static <T extends Fragment & ReSearchListener<InsuranceSearch>> void show(T hostFragment, InsuranceSearch numberSearch) {
        final InsuranceReSearchDestinationDialogFragment destinationReSearchDialogFragment = new InsuranceReSearchDestinationDialogFragment();
        // Uses the four-argument overload with a null configuration, which forwards the same null
        // as the three-argument overload.
        show(hostFragment, numberSearch, null, destinationReSearchDialogFragment);
    }

    @Override
    protected View createContentView(InsuranceSearch searchBuilder, CurrentConfiguration currentConfiguration) {
        this.insuranceSearchDestinationView = new InsuranceSearchDestinationView(getActivity());
        this.insuranceSearchDestinationView.init(this, searchBuilder);
        return this.insuranceSearchDestinationView;
    }

    @Override
    protected SearchType getSearchType() {
        return SearchType.RESEARCH_DESTINATIONS;
    }

    @Override
    public void onFinishUseCaseDestination(final List<Region> lResult) {
        // Posts the spinner update through executeOnUIThread, so the view is touched on the UI
        // thread whichever thread delivered the result.
        this.executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                InsuranceReSearchDestinationDialogFragment.this.insuranceSearchDestinationView.loadSpinner(lResult);
            }
        });
    }

    @Override
    public void onFinishFailUseCaseDestination(AbstractException e) {
        this.insuranceSearchDestinationView.dismissLoading(this, e);
    }

}
