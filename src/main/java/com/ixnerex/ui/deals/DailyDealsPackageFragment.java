/*
 * Shows today's package deals under a header and opens a package search when one is picked.
 * onCreate builds the use case and the adapter from the configuration argument, onCreateView
 * appends a list view to the inflated layout, and onResume and onPause hand the use case to the
 * base fragment's helpers. When the use case finishes, the header is shown and the adapter filled
 * on the UI thread. A selected deal is turned into a PackageSearch2 and passed to
 * PackagesListActivity.
 */
package com.ixnerex.ui.deals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.exception.AbstractException;
import com.ixnerex.commons.ui.images.NoScrollableListView;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.packages.PackageSearch2;
import com.ixnerex.domain.packages.PackagesDailyDeal;
import com.ixnerex.ui.packages.PackagesListActivity;
import com.ixnerex.usecase.packages.PackagesDailyDealsUseCase;
import com.gm.despegar.R;

public class DailyDealsPackageFragment extends AbstractFragment implements NoScrollableListView.OnItemSelectedListener<PackagesDailyDeal> {

    private NoScrollableListView<PackagesDailyDeal>            noScrollableListView;

    private DailyDealsPackageListAdapter                         adapter;

    private PackagesDailyDealsUseCase                            packagesUseCase;

    private CurrentConfiguration                               currentConfiguration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained fragment does not get onCreate again on configuration changes, so the use
        // case, the adapter and the configuration survive them.
        this.setRetainInstance(true);
        // Read before the use case and the adapter are built, since both take this configuration.
        this.currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
        this.packagesUseCase = new PackagesDailyDealsUseCase();
        this.packagesUseCase.setCurrentConfiguration(this.currentConfiguration);
        // Created once per fragment instance, while the list view itself is rebuilt in every
        // onCreateView.
        adapter = new DailyDealsPackageListAdapter(getActivity(), currentConfiguration);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.noScrollableListView = new NoScrollableListView<PackagesDailyDeal>(getActivity());
        this.noScrollableListView.setOnItemSelectedListener(this);
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.daily_deals_fragment, null);
        // addView appends the list after the layout's existing children, including the header
        // views that onFinishUseCase looks up.
        viewGroup.addView(noScrollableListView);
        return viewGroup;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment as the listener with the ONCE trigger; results come back through
        // onFinishUseCase or onFinishFailedUseCase.
        onResumeUseCase(packagesUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseUseCase(packagesUseCase, this);
    }

    @Override
    public void onStartUseCase() {
        // nothing to do
    }

    @Override
    public void onFinishUseCase() {
        // View changes are wrapped in executeOnUIThread because Android views may only be touched
        // from the UI thread.
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                // With an empty deal list nothing changes: the header keeps its inflated
                // visibility and no adapter is set.
                if (!isPackageDestinationDealsEmpty()) {
                    findView(R.id.headerContainer).setVisibility(View.VISIBLE);
                    ((TextView) findView(R.id.dealsForTodayText)).setText(R.string.dailyDealsPackages);
                    ((TextView) findView(R.id.validForText)).setText(getResources().getString(
                            R.string.dealsValidFor, DateUtils.format(DateUtils.now(), "EEEE d MMMM")));

                    adapter.setPackageDailyDeals(packagesUseCase.getPackagesDailyDeal());

                    // The width comes from the container the list was added to. It must be set
                    // before setAdapter, because the adapter reads it to size image requests when
                    // rows are filled.
                    adapter.setWidth(((LinearLayout) noScrollableListView.getParent()).getWidth());

                    noScrollableListView.setAdapter(adapter);
                }
            }
        });

    }

    @Override
    public void onFinishFailedUseCase(AbstractException ex) {
        // A failure is only logged, and the header and list are left as they are.
        AbstractApplication.get().getExceptionHandler().logHandledException(ex);
    }

    private boolean isPackageDestinationDealsEmpty() {
        return packagesUseCase.getPackagesDailyDeal().isEmpty();
    }

    @Override
    public void onItemSelected(PackagesDailyDeal item) {
        // Check-in comes from the deal's departure month, the destination from its city, and the
        // origin from the use case's fromId.
        PackageSearch2 packageSearch = new PackageSearch2(currentConfiguration);
        packageSearch.setCheckin(item.getDepartureMonth());
        packageSearch.setDestinationId(item.getCity().getCode());
        packageSearch.setDestinationName(item.getCity().getName());
        packageSearch.setFromId(packagesUseCase.getFromId());
        PackagesListActivity.start(getActivity(), currentConfiguration, packageSearch);
        
    }
}
