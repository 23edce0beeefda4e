/*
 * Shows the insurance offers for a search and lets the user change the destination, passengers or
 * dates. The search comes from the arguments on first creation and from saved state afterwards,
 * and it seeds an InsuranceAvailabilityUseCase. When that use case finishes, onFinishUseCase takes
 * the search back from it, refreshes the header and builds the recycler adapter from its items.
 * Each re-search runs through onReSearch, which disables the header, updates the use case and
 * executes it again.
 */
package com.ixnerex.insurance.ui.availabilities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewAdapter;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.insurance.R;
import com.ixnerex.insurance.domain.InsuranceSearch;
import com.ixnerex.insurance.ui.research.InsuranceReSearchDateDialogFragment;
import com.ixnerex.insurance.ui.research.InsuranceReSearchDestinationDialogFragment;
import com.ixnerex.insurance.ui.research.InsuranceReSearchPassengerDialogFragment;
import com.ixnerex.insurance.usecase.InsuranceAvailabilityUseCase;
import com.ixnerex.shopping.analytics.SearchType;
import com.ixnerex.shopping.ui.AnimatedLoadingLayout;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class InsuranceAvailabilityFragment extends AbstractRecyclerFragment implements ReSearchBaseDialogFragment.ReSearchListener<InsuranceSearch> {

    public static final String INSURANCE_SEARCH = "insuranceSearch";

    private InsuranceAvailabilityUseCase insuranceAvailabilityUseCase;
    private InsuranceSearch insuranceSearch;

    private AnimatedLoadingLayout loadingLayout;

    private String LOADER_INSURANCE = "loader_insurance";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments hold the search from the launching intent. Saved state holds the latest
        // completed search, which may differ after a re-search.
        if (savedInstanceState == null) {
            insuranceSearch = (InsuranceSearch) getArgument(INSURANCE_SEARCH);
        } else {
            insuranceSearch = (InsuranceSearch) savedInstanceState.getSerializable(INSURANCE_SEARCH);
        }
        // The use case is created once for each fragment instance and keeps its state across pause
        // and resume.
        insuranceAvailabilityUseCase = new InsuranceAvailabilityUseCase(insuranceSearch);
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.ins_availability_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);

        ((AppCompatActivity)getActivity()).getSupportActionBar().setElevation(0);

        loadingLayout = (AnimatedLoadingLayout) findView(R.id.loadingLayout);
        loadingLayout.initLoader(LOADER_INSURANCE, getString(R.string.insSearchDialog));

        // The header texts stay disabled until the first result arrives in onFinishUseCase.
        enableResearchViews(false);

        findView(R.id.insReSearchDestination).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each dialog gets this fragment, which implements the re-search listener, along
                // with the current search.
                InsuranceReSearchDestinationDialogFragment.show(InsuranceAvailabilityFragment.this, insuranceSearch);
            }
        });

        findView(R.id.insReSearchPassenger).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InsuranceReSearchPassengerDialogFragment.show(InsuranceAvailabilityFragment.this, insuranceSearch);

            }
        });

        findView(R.id.insReSearchDates).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InsuranceReSearchDateDialogFragment.show(InsuranceAvailabilityFragment.this, insuranceSearch);
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with unregisterUseCase in onPause, so the use case is attached to
        // this fragment only between resume and pause.
        UseCaseHelper.registerUseCase(insuranceAvailabilityUseCase, this, UseCaseTrigger.ONCE);
    }

    @Override
    public void onPause() {
        super.onPause();
        UseCaseHelper.unregisterUseCase(insuranceAvailabilityUseCase, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the latest search lets onCreate restore it instead of the original argument.
        outState.putSerializable(INSURANCE_SEARCH, insuranceSearch);
    }

    @Override
    public void onReSearch(InsuranceSearch search, SearchType searchType) {
        // The header shows the new search at once and stays disabled until results come back. The
        // insuranceSearch field is replaced only when the use case finishes.
        enableResearchViews(false);
        fillHeader(search);
        insuranceAvailabilityUseCase.setInsuranceSearch(search);
        insuranceAvailabilityUseCase.setSearchType(searchType);
        UseCaseHelper.executeUseCase(insuranceAvailabilityUseCase);
    }

    @Override
    public void onFinishUseCase() {
        // View updates are posted to the UI thread because this callback may arrive from the use
        // case's thread.
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                // A re-search becomes the current, saved search only once it has completed.
                insuranceSearch = insuranceAvailabilityUseCase.getInsuranceSearch();
                fillHeader(insuranceSearch);
                enableResearchViews(true);

                List<Object> recyclerList = new ArrayList<Object>();
                // A single view type renders every item and is built with the application context
                // and the current search.
                List<RecyclerViewType> recyclerViewTypes = Lists.newArrayList((RecyclerViewType) new InsuranceAvailabilityRecyclerViewType(InsuranceAvailabilityFragment.this, getActivity().getApplicationContext(), insuranceSearch));
                recyclerList.addAll(insuranceAvailabilityUseCase.getItems());

                setAdapter(new RecyclerViewAdapter(recyclerViewTypes, recyclerList));
                dismissLoading();
            }
        });
    }

    private void fillHeader(InsuranceSearch insuranceSearch) {
        findView(R.id.insReSearchHeader).setVisibility(View.VISIBLE);
        ((TextView)findView(R.id.insReSearchPassengerText)).setText(String.valueOf(insuranceSearch.getDistribution()));
        String destination = insuranceSearch.getDestinationName();
        // When a destination has no name, its code is shown in the city label instead.
        if (destination == null) {
            destination = insuranceSearch.getDestinationCode();
        }
        ((TextView)findView(R.id.productCity)).setText(destination);
        ((TextView)findView(R.id.insReSearchDatesText)).setText(getString(R.string.insReSearchFromAndTo, CoreDateUtils.formatShortFormLabel(insuranceSearch.getFrom()), CoreDateUtils.formatShortFormLabel(insuranceSearch.getTo())));
    }

    /**
     * Only the enabled state of the three header texts changes here. The click listeners sit on
     * the separate insReSearch views.
     */
    public void enableResearchViews(boolean enable) {
        findView(R.id.insReSearchPassengerText).setEnabled(enable);
        findView(R.id.productCity).setEnabled(enable);
        findView(R.id.insReSearchDatesText).setEnabled(enable);
    }

}
