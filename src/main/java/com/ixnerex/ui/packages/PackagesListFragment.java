/*
 * Shows package availability results, grouped by nights, in a grid and lets the user refine the
 * search. onCreate takes the configuration from the arguments and the search from saved state or
 * the arguments, runs sanitizeDates on it, and hands it to an availability use case; onResume runs
 * that use case once through the base fragment helpers and onPause unhooks it. When the use case
 * finishes, the search and hash it holds replace the local ones: a single result jumps to the
 * choice screen and closes this activity, while any other count refreshes the adapter, the header
 * and the empty view. Header taps open re-search dialogs, and their onReSearch callback reruns the
 * use case with the edited search.
 */
package com.ixnerex.ui.packages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.analytics.SearchType;
import com.ixnerex.commons.android.fragment.AbstractGridFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.ui.research.ReSearchBaseDialogFragment;
import com.ixnerex.commons.ui.research.ReSearchPackageDateDialogFragment;
import com.ixnerex.commons.ui.research.ReSearchPackageDestinationDialogFragment;
import com.ixnerex.commons.ui.research.ReSearchPackageRoomDialogFragment;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.packages.PackageSearch2;
import com.ixnerex.domain.packages.PackagesByNightGroup;
import com.ixnerex.core.ui.loading.DespegarLoadingDialogBuilder;
import com.ixnerex.usecase.packages.PackagesAvailabilitiesUseCase;
import com.gm.despegar.R;

import java.util.List;

public class PackagesListFragment extends AbstractGridFragment<PackagesByNightGroup> implements
                ReSearchBaseDialogFragment.ReSearchListener<PackageSearch2> {

    /**
     * Key for the search in the fragment arguments and in saved state; the activity also uses it
     * as the intent extra key.
     */
    public final static String PACKAGE_SEARCH_EXTRA = "packagesSearchExtra";
    private PackageSearch2 packageSearch;

    private CurrentConfiguration currentConfiguration;

    private PackagesAvailabilitiesUseCase packagesAvailabilitiesUseCase;

    private PackagesAvailabilityAdapter packagesAvailabilityAdapter;

    /**
     * Hash from the last finished use case run, passed to the choice screen together with the
     * picked group; null until the first run finishes.
     */
    private String searchHash;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps the use case and its results across configuration changes, so
        // onCreate does not run again for a rotation.
        setRetainInstance(true);
        currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
        // Saved state wins over the arguments, so a search changed by re-search, which is copied
        // back in onFinishUseCase, survives recreation.
        if (savedInstanceState != null) {
            packageSearch = (PackageSearch2) savedInstanceState.getSerializable(PACKAGE_SEARCH_EXTRA);
        } else {
            packageSearch = (PackageSearch2) getArgument(PACKAGE_SEARCH_EXTRA);
        }
        // The search goes through sanitizeDates before the use case receives it.
        packageSearch.sanitizeDates(currentConfiguration);
        currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
        packagesAvailabilitiesUseCase = new PackagesAvailabilitiesUseCase();
        packagesAvailabilitiesUseCase.setPackageSearch(packageSearch);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.packages_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        packagesAvailabilityAdapter = new PackagesAvailabilityAdapter(getActivity(), currentConfiguration);

        setListAdapter(packagesAvailabilityAdapter);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // attachToRoot true puts the header layout straight into the packgesListHeader container;
        // it is inflated before initResearchListeners looks views up by id.
        inflater.inflate(R.layout.package_search_header_view, (ViewGroup) findView(R.id.packgesListHeader), true);

        initResearchListeners();
    }

    /**
     * Each dialog gets this fragment and the current packageSearch at click time, so edits come
     * back through onReSearch.
     */
    private void initResearchListeners() {
        findView(R.id.packageSearchDestination).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ReSearchPackageDestinationDialogFragment.show(PackagesListFragment.this, packageSearch,
                        currentConfiguration);
            }
        });

        findView(R.id.packageSearchDates).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ReSearchPackageDateDialogFragment.show(PackagesListFragment.this, packageSearch);
            }
        });

        findView(R.id.reSearchPassengers).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ReSearchPackageRoomDialogFragment.show(PackagesListFragment.this, packageSearch);
            }
        });
    }

    @Override
    public void onItemSelected(PackagesByNightGroup item) {
        PackagesChoiceActivity.start(getActivity(), currentConfiguration, packageSearch, item, searchHash);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With the ONCE trigger the availability request is not repeated on every resume.
        onResumeUseCase(packagesAvailabilitiesUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseUseCase(packagesAvailabilitiesUseCase, this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        packagesAvailabilitiesUseCase.markAsNotNotified();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current search, which may already have been replaced by a re-search, so
        // onCreate can read it back.
        outState.putSerializable(PACKAGE_SEARCH_EXTRA, packageSearch);
    }

    @Override
    public void onStartUseCase() {
        showLoadingOnUIThread(new DespegarLoadingDialogBuilder().setLoadingMessage(getString(R.string.packagesSearchDefaultDialog)));
    }

    @Override
    public void onFinishUseCase() {
        // All view work after completion is done on the UI thread.
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                // The search is taken back from the use case so that re-search edits become the
                // state used by the header, the dialogs and saved state.
                packageSearch = packagesAvailabilitiesUseCase.getPackageSearch();
                searchHash = packagesAvailabilitiesUseCase.getSearchHash();
                // Exactly one group skips the list, for example 1 item opens the choice screen and
                // finishes; 0 items shows the empty view; 3 items fill the grid. The loading
                // dialog is dismissed only in the else branch.
                if (packagesAvailabilitiesUseCase.getItems().size() == 1) {
                    manageOneResultView(packagesAvailabilitiesUseCase.getItems().get(0));
                } else {
                    packagesAvailabilityAdapter.replaceAll(packagesAvailabilitiesUseCase.getItems());
                    fillHeader(packagesAvailabilitiesUseCase.getItems());
                    manageEmptyView(packagesAvailabilitiesUseCase.getItems().isEmpty());
                    dismissLoading();
                }
                // Rebuilds the options menu once results have arrived.
                getActivity().invalidateOptionsMenu();
            }
        });
    }

    /**
     * Finishing the activity after starting the choice screen means that back from there does not
     * return to a list with a single entry.
     */
    private void manageOneResultView(PackagesByNightGroup item) {
        PackagesChoiceActivity.start(getActivity(), currentConfiguration, packageSearch, item, searchHash);
        getActivity().finish();
    }

    @Override
    public void onReSearch(PackageSearch2 object, SearchType searchType) {
        // The edited search is handed to the use case and the use case runs again; loading and
        // results come back through onStartUseCase and onFinishUseCase.
        packagesAvailabilitiesUseCase.setPackageSearch(object);
        executeUseCase(packagesAvailabilitiesUseCase);
    }

    private void fillHeader(List<PackagesByNightGroup> packagesAvailabilities) {
        findView(R.id.packageReSearchHeader).setVisibility(View.VISIBLE);
        ((TextView) findView(R.id.guestsCount)).setText(String.valueOf(packageSearch.getGuestCount()));

        // Label by guest count: 1 guest keeps guestPackages, and 2 or more switch to passengers.
        int guestLabel = R.string.guestPackages;
        if (packageSearch.getGuestCount() > 1) {
            guestLabel = R.string.passengers;
        }
        ((TextView) findView(R.id.guestLabel)).setText(getActivity().getString(guestLabel));
        ((TextView) findView(R.id.productCity)).setText(StringUtils.getFirstToken(packageSearch.getDestinationName()));
        ((TextView) findView(R.id.priceDisclaimer)).setText(PackageSearch2.getPriceDisclaimer(getActivity(),
                PackagesByNightGroup.isFinalPrice(packagesAvailabilities)));
        // The date area doubles as the click target for the date re-search dialog.
        ViewGroup dateHeaderConitaner = (ViewGroup) findView(R.id.packageSearchDates);
        // Cleared on every refill; otherwise each finish, or a switch between exact and month
        // mode, would add another date header.
        dateHeaderConitaner.removeAllViews();
        // A month search shows the check-in month name and year; an exact search shows the short
        // check-in and check-out labels, with the calendar icon only on 7-inch or larger screens.
        if (!packageSearch.isExactDateSearch()) {
            getActivity().getLayoutInflater().inflate(R.layout.package_list_date_header_view, dateHeaderConitaner,
                    true);
            ((TextView) findView(R.id.dateMonth)).setText(StringUtils.capitalize(DateUtils.format(
                    packageSearch.getCheckin(), "MMMM")));
            // The year from the check-in date is formatted into the year string resource.
            String year = getActivity().getString(R.string.year, DateUtils.getYear(packageSearch.getCheckin()));
            ((TextView) findView(R.id.dateYear)).setText(year);
        } else {
            getActivity().getLayoutInflater().inflate(R.layout.package_list_exact_date_header_view,
                    dateHeaderConitaner, true);
            ((TextView) findView(R.id.checkinDate)).setText(com.ixnerex.util.DateUtils.formatShortFormLabel(packageSearch
                    .getExactCheckin()));
            ((TextView) findView(R.id.checkoutDate)).setText(com.ixnerex.util.DateUtils.formatShortFormLabel(packageSearch
                    .getExactCheckout()));
            ((ImageView) findView(R.id.calendarIcon)).setVisibility(ScreenUtils.is7InchesOrLarger() ? View.VISIBLE
                    : View.GONE);
        }
    }

    /**
     * Message choice: an exact-date search names only the destination, while a month search names
     * the check-in month and the destination.
     */
    private void manageEmptyView(boolean empty) {
        View emptyView = findView(R.id.packageListEmpty);
        if (empty) {
            emptyView.setVisibility(View.VISIBLE);
            String noPackagesAvailable;
            if (packageSearch.isExactDateSearch()) {
                noPackagesAvailable = getString(R.string.noPackagesAvailableOnDate, packageSearch.getDestinationName());
            } else {
                noPackagesAvailable = getString(R.string.noPackagesAvailable,
                        DateUtils.format(packageSearch.getCheckin(), "MMMM"), packageSearch.getDestinationName());
            }
            ((TextView) findView(R.id.noPackagesAvailable)).setText(noPackagesAvailable);
            emptyView.findViewById(R.id.newSearchButton).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Closes this list and opens the search screen with clear-top, passing the
                    // current search.
                    getActivity().finish();
                    DespegarAnalyticsSender.get().trackHotelNewSearchForTomorrow();
                    PackagesSearchActivity.startWithClearTop(getActivity(), packageSearch, currentConfiguration);
                }
            });
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getGridResId() {
        return R.id.grid;
    }

}
