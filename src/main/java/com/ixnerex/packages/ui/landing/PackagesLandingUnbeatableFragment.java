/*
 * Shows a landing list of package offers: a banner row followed by rows of horizontally scrolling
 * cards, filled from PackagesLandingUnbeatableUseCase when it finishes. On resume the fragment
 * registers itself with that use case, and registers a listener with a search-loader use case;
 * both are unregistered on pause. The start, finish and failure callbacks toggle the loading
 * layout, store the PackageSearch2 the use case ran, fill the adapter or the no-results view, and
 * invalidate the options menu. The hasResults flag and the use case's facets then decide which
 * menu items show. Header clicks, the filter dialog and card taps come back through the listener
 * methods to start a new search, rerun the use case or open hotel detail.
 */
package com.ixnerex.packages.ui.landing;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewAdapter;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.commons.exception.DialogErrorDisplayer;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.packages.R;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.shapi.LandingBannerItem;
import com.ixnerex.packages.domain.shapi.ShapiCartItem;
import com.ixnerex.packages.exception.ShapiErrorCode;
import com.ixnerex.packages.sail.domain.RequestMergeData;
import com.ixnerex.packages.ui.CartListActivity;
import com.ixnerex.packages.ui.CartSearchLauncherErrorDialogStrategy;
import com.ixnerex.packages.ui.PackagesSearchDialogFragment;
import com.ixnerex.packages.ui.PackagesShowHotelDetailListener;
import com.ixnerex.packages.ui.filter.FilterItemListener;
import com.ixnerex.packages.ui.filter.FiltersDialogFragment;
import com.ixnerex.packages.ui.pricealerts.PackagesCreatePriceAlertActivity;
import com.ixnerex.packages.usecase.PackagesLandingUnbeatableUseCase;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;
import com.ixnerex.shopping.domain.pricealerts.PriceAlertPackage;
import com.ixnerex.shopping.ui.AnimatedLoadingLayout;
import com.ixnerex.shopping.ui.NoResultsView;
import com.ixnerex.shopping.usecase.ShoppingSearchLoaderUseCase;

import java.util.LinkedList;
import java.util.List;

public class PackagesLandingUnbeatableFragment extends AbstractRecyclerFragment implements PackagesLandingRecyclerViewType.OnClickItemListener, FilterItemListener, PackagesSearchDialogFragment.SearchLandingDialogListener {

    /**
     * Key handed to loadingLayout.initLoader in onViewCreated.
     */
    private static final String LOADER_PACKAGES = "loader_packages";
    /**
     * Bundle key under which onSaveInstanceState stores packageSearch and onCreate reads it back.
     */
    public static final String PACKAGE_SEARCH_EXTRA = "packagesSearchExtra";

    private ShoppingSearchLoaderUseCase shoppingSearchLoaderUseCase;
    private EmptyDefaultUseCaseListener shoppingSearchLoaderListener;
    private PackagesLandingUnbeatableUseCase packagesLandingUnbeatableUseCase;

    private AnimatedLoadingLayout loadingLayout;
    private NoResultsView noResultsView;

    /**
     * Current search: null on a fresh start until onFinishUseCase, manageEmptyView or
     * onDialogSearchClick sets it. It feeds the header, the price alert, the error dialog strategy
     * and hotel detail.
     */
    private PackageSearch2 packageSearch;

    private MenuItem menuFilter;
    private MenuItem menuAlert;

    /**
     * True only after a finish that returned results; failure and empty results reset it. It gates
     * both menu items.
     */
    private boolean hasResults = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Landing analytics fire only on a fresh creation; on recreation the saved search is
        // restored instead and nothing is tracked.
        if (savedInstanceState == null) {
            PackagesAppModule.get().getAnalyticsSender().trackLandingUnbeatable();
        } else {
            packageSearch = (PackageSearch2) savedInstanceState.getSerializable(PackagesLandingUnbeatableFragment.PACKAGE_SEARCH_EXTRA);
        }
        shoppingSearchLoaderUseCase = new ShoppingSearchLoaderUseCase();
        shoppingSearchLoaderListener = new EmptyDefaultUseCaseListener();
        packagesLandingUnbeatableUseCase = new PackagesLandingUnbeatableUseCase();

        // Without this flag the fragment's onCreateOptionsMenu and onPrepareOptionsMenu are not
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.pkg_landing_fragment;
    }

    @Override
    public Integer getMenuResourceId() {
        return R.menu.pkg_landing_menu;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(getMenuResourceId(), menu);
        // Kept so onPrepareOptionsMenu can toggle visibility on each invalidation without looking
        // the items up again.
        menuFilter = menu.findItem(R.id.pkgMenuFilter);
        menuAlert = menu.findItem(R.id.pkgMenuPriceAlert);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareAppBarOptionsMenu(menu);
        // The filter item needs both facets and results, while the alert item needs only results.
        // For example, results with no facets show just the alert item, and no results hide both.
        boolean hasFilters = packagesLandingUnbeatableUseCase.hasFilterFacets();
        menuFilter.setVisible(hasFilters && hasResults);
        menuAlert.setVisible(hasResults);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.pkgMenuFilter) {
            FiltersDialogFragment.show(this, PackagesAppModule.get(), packagesLandingUnbeatableUseCase.getFacets());
        } else if (itemId == R.id.pkgMenuPriceAlert) {
            // Stays null when the search has no IATA code, so the activity is started with a null
            // alert in that case.
            PriceAlert priceAlert = null;
            if (packageSearch.hasIataCode()) {
                priceAlert = PriceAlertPackage.createPackagePriceAlertWithOriginAndDestination(CoreAndroidApplication.get().getSite(), packageSearch.getFromId(), packageSearch.getFromName(), packageSearch.getDestinationId(), packageSearch.getDestinationName());
            }
            PackagesCreatePriceAlertActivity.startForResult(getActivity(), 0, priceAlert);
        }
        // Returns true for every item id, including ones neither branch handles.
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // Zero elevation removes the action bar's shadow.
        activity.getSupportActionBar().setElevation(0);

        // The adapter gets two view types: one for the banner item and one for the landing rows.
        // fillView later adds exactly these kinds of items.
        List<RecyclerViewType> recyclerViewTypes = new LinkedList<RecyclerViewType>();

        recyclerViewTypes.add(new LandingBannerViewType(this));
        recyclerViewTypes.add(new PackagesLandingUnbeatableViewType(this, this));

        setAdapter(new RecyclerViewAdapter(recyclerViewTypes));

        loadingLayout = (AnimatedLoadingLayout) view.findViewById(R.id.loadingLayout);
        noResultsView = (NoResultsView) view.findViewById(R.id.pkgNoResultView);

        loadingLayout.initLoader(LOADER_PACKAGES);

        loadingLayout.setTitle(getString(R.string.pkgSearchDefaultDialogUnbeatable));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each registration here is undone in onPause with the same use case and listener pair.
        // The landing use case uses the ONCE trigger, while the loader uses ALWAYS.
        UseCaseHelper.registerUseCase(shoppingSearchLoaderUseCase, shoppingSearchLoaderListener, UseCaseTrigger.ALWAYS);
        UseCaseHelper.registerUseCase(packagesLandingUnbeatableUseCase, this, UseCaseTrigger.ONCE);
    }

    @Override
    public void onPause() {
        super.onPause();
        UseCaseHelper.unregisterUseCase(shoppingSearchLoaderUseCase, shoppingSearchLoaderListener);
        UseCaseHelper.unregisterUseCase(packagesLandingUnbeatableUseCase, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(PackagesLandingUnbeatableFragment.PACKAGE_SEARCH_EXTRA, packageSearch);
    }

    @Override
    public void onFinishFailedUseCase(AbstractException abstractException) {
        // For these SHAPI error codes, a CartSearchLauncherErrorDialogStrategy built from the
        // current search is attached to the exception. This happens before the superclass handles
        // it; other errors pass to the superclass unchanged.
        if (DefaultExceptionHandler.matchAnyErrorCode(abstractException, ShapiErrorCode.SHAPI_FORBIDDEN_ERROR,
                ShapiErrorCode.SHAPI_MALFORMED_JSON_ERROR,
                ShapiErrorCode.SHAPI_TOO_MANY_REQUESTS_ERROR,
                ShapiErrorCode.SHAPI_UNAVAILABLE_PROVIDER_ERROR,
                ShapiErrorCode.SHAPI_UNEXPECTED_ERROR,
                ShapiErrorCode.SHAPI_INVALID_PROPERTY_ERROR,
                ShapiErrorCode.SHAPI_INVALID_DATE_ERROR)) {
            DialogErrorDisplayer.setErrorDialogStrategy(abstractException, new CartSearchLauncherErrorDialogStrategy(packageSearch));
        }
        super.onFinishFailedUseCase(abstractException);
        // Cleared so the next menu preparation hides the filter and alert items.
        hasResults = false;
    }

    @Override
    public void onStartUseCase() {
        super.onStartUseCase();
        // The loading state and the menu refresh are posted through executeOnUIThread, since they
        // touch views.
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setLoading(true);
                // Invalidation makes onPrepareOptionsMenu run again with the current hasResults.
                getActivity().supportInvalidateOptionsMenu();
            }
        });
    }

    @Override
    public void onFinishUseCase() {
        super.onFinishUseCase();
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Read before branching, so the header, analytics and later actions all use the
                // search the use case actually ran.
                packageSearch = packagesLandingUnbeatableUseCase.getPackageSearch();
                if (packagesLandingUnbeatableUseCase.hasResults()) {
                    fillView(packagesLandingUnbeatableUseCase);
                    // Set before the menu invalidation below, so the filter and alert items can
                    // appear.
                    hasResults = true;
                    // Analytics sender
                    PackagesAppModule.get().getAnalyticsSender().trackLandingUnbeatableSearchResult(packageSearch.getFromName(), packagesLandingUnbeatableUseCase.getDestinations());
                    PackagesAppModule.get().getAnalyticsSender().trackLandingUnbeatableShownResults(packageSearch.getFromName(), packagesLandingUnbeatableUseCase.getDestinationsWithAmounts());
                    trackAssistanceIfIsNeeded();
                } else {
                    // The empty case is handled by manageEmptyView, posted as a further UI-thread
                    // task.
                    executeOnUIThread(manageEmptyView);
                }

                // Runs in both branches so the menu reflects the new hasResults.
                getActivity().supportInvalidateOptionsMenu();
                dismissLoadingOnUIThread();

                // Runs in both branches; on the empty path manageEmptyView calls it again after
                // re-reading the search.
                fillHeader();
            }
        });
    }

    /**
     * Tracks assistance only when the use case reports it and its id is not blank.
     */
    private void trackAssistanceIfIsNeeded() {
        if (packagesLandingUnbeatableUseCase.hasAssistance()) {
            if (StringUtils.isNotBlank(packagesLandingUnbeatableUseCase.getAssistanceId())) {
                PackagesAppModule.get().getAnalyticsSender().trackLandingUnbeatableShowAssistance(packagesLandingUnbeatableUseCase.getAssistanceId());
            }
        }
    }

    /**
     * Makes the header visible and clickable, opening the search dialog with the current search.
     * The title is the pkgPackagesFrom text, a space and the origin name; it falls back to
     * shpDestinationDefault when there is no search or the origin name is blank.
     */
    private void fillHeader() {
        FrameLayout headerContainer = (FrameLayout) findView(R.id.packagesCartListHeader);
        headerContainer.setVisibility(View.VISIBLE);
        headerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackagesSearchDialogFragment.show(PackagesLandingUnbeatableFragment.this, packageSearch);
            }
        });
        String headerTitle;
        if (packageSearch != null && !StringUtils.isBlank(packageSearch.getFromName()) && packageSearch.getFromName() != null) {
            headerTitle = getString(R.string.pkgPackagesFrom) + " " + packageSearch.getFromName();

        } else {
            headerTitle = getString(R.string.shpDestinationDefault);
        }
        ((TextView) findView(R.id.shpLandingHeader)).setText(headerTitle);
    }

    /**
     * Clearing first makes a rerun, for example after filters, replace the rows instead of
     * appending to them. The banner is always the first row.
     */
    private void fillView(PackagesLandingUnbeatableUseCase packagesLandingUnbeatableUseCase) {
        getAdapter().clear();
        getAdapter().addItem(new LandingBannerItem(R.drawable.pkg_landing_unbeatable_banner));
        getAdapter().addItems(packagesLandingUnbeatableUseCase.getItems());
    }

    /**
     * Tracks the card's position and category, then hands the hotel detail form and current search
     * to the host activity. The activity must implement PackagesShowHotelDetailListener or the
     * cast throws ClassCastException.
     */
    @Override
    public void onItemSelected(ShapiCartItem item) {
        // Analytics sender
        PackagesAppModule.get().getAnalyticsSender().trackLandingUnbeatableDetail(packagesLandingUnbeatableUseCase.getItemPosition(item), packagesLandingUnbeatableUseCase.getItemCategory(item));
        // Go to detail
        ((PackagesShowHotelDetailListener) getActivity()).onShowHotelDetail(getActivity(), item.getHotelDetailForm(), packageSearch);
    }

    /**
     * Stores the search from the dialog, tracks the re-search and restarts CartListActivity with
     * clear-top for the new search.
     */
    @Override
    public void onDialogSearchClick(PackageSearch2 packageSearch) {
        this.packageSearch = packageSearch;
        //Analytics sender
        PackagesAppModule.get().getAnalyticsSender().trackLandingUnbeatableResearch();
        CartListActivity.startWithClearTop(getActivity(), packageSearch);
    }

    /**
     * Empty-result path: re-reads the search, fills the header, shows a message in place of the
     * list, resets hasResults, refreshes the menu, stops loading and tracks the destination names
     * with no results.
     */
    private Runnable manageEmptyView = new Runnable() {

        @Override
        public void run() {
            packageSearch = packagesLandingUnbeatableUseCase.getPackageSearch();
            fillHeader();
            final String message;
            // A blank destination gives the generic no-results text. Otherwise the destination is
            // formatted into pkgNoResultForSearch.
            if (StringUtils.isBlank(packageSearch.getDestination())) {
                message = getString(R.string.pkgNoResultForYourSearch);
            } else {
                message = getString(R.string.pkgNoResultForSearch, packageSearch.getDestination());
            }
            noResultsView.show(message);
            getRecyclerView().setVisibility(View.GONE);
            hasResults = false;
            getActivity().supportInvalidateOptionsMenu();
            loadingLayout.setLoading(false);
            PackagesAppModule.get().getAnalyticsSender()
                .trackLandingUnbeatableNoResultsDestination(packageSearch.getFromName(), packagesLandingUnbeatableUseCase.getDestinationNames());
        }
    };

    /**
     * The applied facets update the use case's request, and then the same use case runs again. The
     * rerun goes back through onStartUseCase and onFinishUseCase, where fillView clears the old
     * rows.
     */
    @Override
    public void onApplyFilterSelected(RequestMergeData facets) {
        // Update request
        packagesLandingUnbeatableUseCase.onFiltersApplied(facets);
        // Execute the search again
        UseCaseHelper.executeUseCase(packagesLandingUnbeatableUseCase);
    }
}
