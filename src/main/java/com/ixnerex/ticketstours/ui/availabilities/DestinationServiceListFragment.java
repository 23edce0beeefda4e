/*
 * Shows one search's destination services as a paged recycler list, with a strategy object that
 * decides pagination, which menu items appear, the header and empty texts, and whether a parent
 * tab fragment is told about searches. The availability use case is built in onCreate from the
 * strategy and the search. It is registered in onResume and unregistered in onPause. Its start,
 * finish and failure callbacks drive the loading layout, the empty and error views, the options
 * menu and the parent notifications. Sorting, filtering and new searches from the parent all reset
 * the use case and run it again, and the filtered and sorting flags change how the menu and parent
 * react.
 */
package com.ixnerex.ticketstours.ui.availabilities;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresPermission;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.dialog.ChoiceItem;
import com.ixnerex.commons.android.dialog.ChoiceItemListener;
import com.ixnerex.commons.android.gps.LocalizationManager;
import com.ixnerex.commons.android.permission.PermissionHelper;
import com.ixnerex.commons.android.recycler.AbstractPaginatedRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewAdapter;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.commons.android.usecase.AbstractPaginatedUseCase;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.commons.loading.FragmentLoading;
import com.ixnerex.commons.loading.NonBlockingLoading;
import com.ixnerex.commons.util.LocalizationUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.shopping.analytics.SearchType;
import com.ixnerex.shopping.api.BasicNameValuePair;
import com.ixnerex.shopping.api.NameValuePair;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.filter.FilterItemListener;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.shopping.ui.AnimatedLoadingLayout;
import com.ixnerex.shopping.ui.NoResultsView;
import com.ixnerex.shopping.ui.SortingDialogFragment;
import com.ixnerex.shopping.ui.crossselling.OnCrossSellingClickListener;
import com.ixnerex.shopping.ui.filter.FiltersDialogFragment;
import com.ixnerex.shopping.usecase.ShoppingSearchLoaderUseCase;
import com.ixnerex.shopping.util.PermissionsValidator;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.DestinationSearchType;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.exception.TicketsToursErrorCode;
import com.ixnerex.ticketstours.ui.map.DestinationServiceMapSearchActivity;
import com.ixnerex.ticketstours.usecase.DestinationServiceAvailabilityUseCase;
import com.ixnerex.ticketstours.utils.DestinationServiceLocationUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DestinationServiceListFragment extends AbstractPaginatedRecyclerFragment<DestinationService>
    implements ChoiceItemListener<ChoiceItem>, FilterItemListener, 
     DestinationServiceRecyclerViewType.OnClickItemListener, DestinationServiceAvailabilityListener,
    OnCrossSellingClickListener {

    public static final String DESTINATION_SERVICE_SECOND_VIEW = "secondView";
    /**
     * Stamped onto the search as its screen origin when an item is picked in onItemSelected.
     */
    public static final String DESTINATION_SERVICE_SCREEN = "Listado";

    /**
     * Registered in onResume with the ALWAYS trigger and an empty listener, so this fragment does
     * not react to its results.
     */
    protected ShoppingSearchLoaderUseCase shoppingSearchLoaderUseCase;
    protected EmptyDefaultUseCaseListener shoppingSearchLoaderListener;

    /**
     * Key passed to initLoader together with the search loading text in onViewCreated.
     */
    private final String LOADER_TICKETS_TOURS = "loader_ticketstours";

    private DestinationServiceAvailabilityUseCase destinationServiceAvailabilityUseCase;
    private PermissionHelper locationPermissionHelper;

    /**
     * Parameter name under which getMapParams sends the count of results that have a location.
     */
    private static final String LIMIT = "limit";
    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate.
     */
    public static final String DESTINATION_SERVICE_SEARCH_EXTRA = "citySearchExtra";
    public static final String DESTINATION_SERVICE_STRATEGY = "strategyDestiantioService";
    /**
     * Set when facets are applied and cleared by onResearch. While set, an empty result keeps the
     * filter and map items visible, and onStartUseCase does not send onStartSearch to the parent.
     */
    private boolean filtered = false;
    /**
     * Set by any sorting choice and cleared by onResearch; like filtered, it keeps onStartSearch
     * from reaching the parent.
     */
    private boolean sorting = false;

    private DestinationServiceSearch destinationServiceSearch;

    private NoResultsView noResultsView;

    private DestinationServiceListHeaderViewType destinationServiceListHeaderViewType;

    private DestinationServiceRecyclerViewType destinationServiceRecyclerViewType;

    /**
     * Taken from the parent fragment in onAttach. onCreate and onDestroy call it directly, so the
     * parent must implement DestinationServiceListTabListener.
     */
    private DestinationServiceListTabListener destinationServiceListTabListener;
    private AbstractDestinationServiceListStrategy strategy;
    private AnimatedLoadingLayout animatedLoadingLayout;

    /**
     * When true, the map menu item stays hidden in the branch of onPrepareOptionsMenu that has
     * results.
     */
    private boolean isSecondView;

    /**
     * Search, strategy and second-view flag are set as plain fields, not fragment arguments. After
     * the process is recreated, search and strategy come back from the saved bundle in onCreate.
     */
    public static DestinationServiceListFragment newInstance(DestinationServiceSearch destinationServiceSearch,
            AbstractDestinationServiceListStrategy strategy, boolean isSecondView) {
        DestinationServiceListFragment fragment = new DestinationServiceListFragment();
        fragment.setStrategy(strategy);
        fragment.setDestinationServiceSearch(destinationServiceSearch);
        fragment.setIsSecondView(isSecondView);
        return fragment;
    }

    private void setDestinationServiceSearch(DestinationServiceSearch destinationServiceSearch) {
        this.destinationServiceSearch = destinationServiceSearch;
    }

    private void setIsSecondView(boolean isSecondView){
        this.isSecondView = isSecondView;
    }

    public void setStrategy(AbstractDestinationServiceListStrategy strategy) {
        this.strategy = strategy;

    }

    /**
     * Paging follows the strategy, so strategy must be set before the superclass asks.
     */
    protected boolean isPaginationEnabled() {
        return strategy.isPaginated();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            this.destinationServiceListTabListener = (DestinationServiceListTabListener) getParentFragment();
        } catch (final ClassCastException exception) {
            CoreAndroidApplication.get().getExceptionHandler().logHandledException(exception);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        if (savedInstanceState != null) {
            destinationServiceSearch = (DestinationServiceSearch) savedInstanceState
                    .getSerializable(DESTINATION_SERVICE_SEARCH_EXTRA);
            strategy = (AbstractDestinationServiceListStrategy) savedInstanceState
                    .getSerializable(DESTINATION_SERVICE_STRATEGY);
        }
        destinationServiceAvailabilityUseCase = new DestinationServiceAvailabilityUseCase(strategy);
        destinationServiceAvailabilityUseCase.setSearch(destinationServiceSearch);
        shoppingSearchLoaderUseCase = new ShoppingSearchLoaderUseCase();
        shoppingSearchLoaderListener = new EmptyDefaultUseCaseListener();
        locationPermissionHelper = PermissionHelper.createLocationPermissionHelper(this);
        locationPermissionHelper.setPermissionRationaleMessageResId(R.string.shpLocationPermissionRationaleMessage);
        setHasOptionsMenu(true);
        destinationServiceListTabListener.addListener(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.tkt_destination_service_list_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuFilter) {
            FiltersDialogFragment.show(this, TicketsToursAppModule.get(),
                    destinationServiceAvailabilityUseCase.getFilterFacets());
            return true;

        } else if (item.getItemId() == R.id.menuOrder) {
            SortingDialogFragment.show(this, destinationServiceAvailabilityUseCase.getSorting().getValues(),
                    destinationServiceAvailabilityUseCase.getSortingValue(), R.string.shpSortBy,
                    TicketsToursAppModule.get());
            return true;
        } else if (item.getItemId() == R.id.map) {
            TicketsToursAppModule.get().getAnalyticsSender()
                    .trackDestinationServicesPressMap(destinationServiceSearch, strategy.getNameTab());
            DestinationServiceMapSearchActivity.start(getContext(), destinationServiceSearch, getMapParams(),
                    strategy.getNameTab());
            return true;
        }

        return false;
    }

    @Override
    public boolean shouldHideAppBar() {
        return true;
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.tkt_list_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        noResultsView = (NoResultsView) findView(R.id.destinationServiceEmptyView);
        animatedLoadingLayout = (AnimatedLoadingLayout) findView(R.id.loadingLayout);
        animatedLoadingLayout.initLoader(LOADER_TICKETS_TOURS, getString(R.string.tktSearchDialog));
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.getSupportActionBar().setElevation(0);
    }

    @Override
    protected AbstractPaginatedUseCase<DestinationService> getPaginatedUseCase() {
        return destinationServiceAvailabilityUseCase;
    }

    @Override
    protected RecyclerViewAdapter createAdapter(List<DestinationService> list) {

        List<Object> recyclerList = new LinkedList<Object>();
        List<RecyclerViewType> recyclerViewTypes = new LinkedList<RecyclerViewType>();

        destinationServiceRecyclerViewType = new DestinationServiceRecyclerViewType(this, this);

        if (strategy.hasCrossSellingBanner() && destinationServiceAvailabilityUseCase.getCrossSellingMessages() != null) {
            DestinationServiceCrossSellingViewType crossSellingViewType =
                    new DestinationServiceCrossSellingViewType(this, this, false);

            TicketsToursAppModule.get().getAnalyticsSender().trackResultsPigDeal(
                    destinationServiceAvailabilityUseCase.getCrossSellingPromotion().getContextDefinition());

            recyclerViewTypes.add(crossSellingViewType);
            recyclerList.add(0, destinationServiceAvailabilityUseCase.getCrossSellingMessages());
        }

        recyclerViewTypes.add(destinationServiceRecyclerViewType);

        recyclerList.addAll(list);
        return new RecyclerViewAdapter(recyclerViewTypes, recyclerList);
    }

    @Override
    public void onResume() {
        super.onResume();
        UseCaseHelper.registerUseCase(shoppingSearchLoaderUseCase, shoppingSearchLoaderListener, UseCaseTrigger.ALWAYS);
        // The ONCE trigger here differs from the ALWAYS trigger used for the loader use case. Both
        // registrations are undone in onPause.
        UseCaseHelper.registerUseCase(destinationServiceAvailabilityUseCase, this, UseCaseTrigger.ONCE);
        locationPermissionHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        UseCaseHelper.unregisterUseCase(shoppingSearchLoaderUseCase, shoppingSearchLoaderListener);
        UseCaseHelper.unregisterUseCase(destinationServiceAvailabilityUseCase, this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The fragment is retained, so the use case outlives the attachment. Its notified mark is
        // reset on detach.
        destinationServiceAvailabilityUseCase.markAsNotNotified();
    }

    @Override
    @RequiresPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Localization starts only for request code 91, and only when the result arrays are
        // non-empty and coarse location is among the granted permissions.
        switch (requestCode) {
            case 91:
                if (grantResults.length > 0
                        && PermissionsValidator.newInstance(permissions, grantResults).isPermissionGranted(
                        Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    LocalizationManager.get().startLocalization();
                }
                break;
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        boolean hasResults = destinationServiceAvailabilityUseCase.getAvailability().size() > 0;
        boolean hasFilters = destinationServiceAvailabilityUseCase.hasFilterFacets();
        boolean hasSorting = destinationServiceAvailabilityUseCase.hasSorting();
        boolean isUseCaseInProgress = destinationServiceAvailabilityUseCase.isInProgress();
        boolean hasLocationResults = destinationServiceAvailabilityUseCase.getItemsWithLocation() > 0;

        if (filtered && !hasResults && !isUseCaseInProgress) {
            menu.findItem(R.id.menuFilter).setVisible(hasFilters);
            menu.findItem(R.id.menuOrder).setVisible(false);
            menu.findItem(R.id.map).setVisible(true);
        } else {
            menu.findItem(R.id.menuOrder).setVisible(hasResults && hasSorting && !isUseCaseInProgress && strategy.showSorting());
            menu.findItem(R.id.menuFilter).setVisible(hasResults && hasFilters && !isUseCaseInProgress && strategy.showFilters());
            menu.findItem(R.id.map).setVisible(!isSecondView && hasResults && hasFilters && !isUseCaseInProgress && hasLocationResults);
        }

        getAppBar().getMenu().setGroupVisible(0, true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are stored as Serializable, so the search and strategy classes must be
        // serializable for the restore in onCreate.
        outState.putSerializable(DESTINATION_SERVICE_SEARCH_EXTRA, destinationServiceSearch);
        outState.putSerializable(DESTINATION_SERVICE_STRATEGY, strategy);
    }

    /**
     * With no results, the message comes from the strategy's resource id, or is empty when that id
     * is 0, and the list is hidden. A notifying strategy also passes the use case's nearest city
     * to the parent. With results, a new header is built from the strategy's text for the current
     * count, for example 12, and set on the adapter.
     */
    private void manageEmptyView() {
        if (destinationServiceAvailabilityUseCase.getAvailability().isEmpty()) {
            String emptyViewText = strategy.getEmptyViewTextResourceID() != 0
                    ? getString(strategy.getEmptyViewTextResourceID())
                    : "";
            noResultsView.show(emptyViewText);
            noResultsView.hideNewSearchText();
            noResultsView.setBackgroundColor(R.color.evaPaletteBlack2);
            getRecyclerView().setVisibility(View.GONE);
            if (strategy.notifyParent()) {
                destinationServiceListTabListener
                        .manageEmptyView(destinationServiceAvailabilityUseCase.getNearestCity());
            }

        } else {
            noResultsView.hide();
            destinationServiceListHeaderViewType = new DestinationServiceListHeaderViewType(this,
                    strategy.getHeaderText(getContext(), destinationServiceSearch,
                            destinationServiceAvailabilityUseCase.getAvailability().size()));
            getAdapter().setHeader(destinationServiceListHeaderViewType);
            getRecyclerView().setVisibility(View.VISIBLE);

        }
    }

    /**
     * Reached only from the failure path when the strategy does not notify the parent; it shows
     * the shared generic error message in place of the list.
     */
    private void manageErrorView() {
        noResultsView.show(getString(com.ixnerex.android.commons.R.string.errorMessage));
        noResultsView.hideNewSearchText();
        noResultsView.setBackgroundColor(R.color.evaPaletteBlack2);
        getRecyclerView().setVisibility(View.GONE);
    }

    @Override
    public FragmentLoading getDefaultLoading() {
        return new NonBlockingLoading();
    }

    @Override
    public void onStartUseCase() {
        if (destinationServiceAvailabilityUseCase.isInitialLoad()) {
            this.executeOnUIThread(new Runnable() {
                @Override
                public void run() {
                    animatedLoadingLayout.setLoading(true);
                    if (strategy.notifyParent() && !filtered && !sorting) {
                        destinationServiceListTabListener.onStartSearch();
                    }
                }
            });
        } else {
            super.onStartUseCase();
        }
    }

    @Override
    public void onFinishUseCase() {
        super.onFinishUseCase();
        this.executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                destinationServiceSearch = destinationServiceAvailabilityUseCase.getSearch();
                animatedLoadingLayout.setLoading(false);
                if (strategy.notifyParent()) {
                    if(destinationServiceAvailabilityUseCase.isHasPois() && destinationServiceAvailabilityUseCase.getPageIndex() == 1)  destinationServiceListTabListener.addTabPois();
                    destinationServiceListTabListener.onFinishSearch(destinationServiceSearch);
                }
                manageEmptyView();
                getActivity().invalidateOptionsMenu();
                getRecyclerView().setVisibility(View.VISIBLE);
                getAdapter().notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onFinishFailedUseCase(AbstractException abstractException) {
        if (DefaultExceptionHandler.matchAnyErrorCode(abstractException,
                TicketsToursErrorCode.DESTINATION_SERVICES_SEARCH_CITY_NOT_FOUND_FOR_THIS_LOCATION)) {
            TicketsToursAppModule.get().getAnalyticsSender().trackDestinationServicesNoResults(destinationServiceSearch);
            this.executeOnUIThread(new Runnable() {

                @Override
                public void run() {
                    if (strategy.notifyParent()) {
                        destinationServiceListTabListener.onFinishSearch(destinationServiceSearch);
                    }
                    destinationServiceAvailabilityUseCase.setNearestCity(null);
                    manageEmptyView();
                    getActivity().invalidateOptionsMenu();
                    dismissLoadingOnUIThread();
                }
            });
        } else {
            TicketsToursAppModule.get().getAnalyticsSender().trackDestinationServicesError(strategy.getNameTab());
            if (strategy.notifyParent()) {
                super.onFinishFailedUseCase(abstractException);
            } else {
                this.executeOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        manageErrorView();
                        dismissLoadingOnUIThread();
                    }
                });
            }
        }
    }

    @Override
    public void onNewItemSelected(ChoiceItem selectedItem) {
        switch (selectedItem.getChoiceType()) {
            case SORTING:
                SortingValue sortingValue = (SortingValue) selectedItem;
                destinationServiceAvailabilityUseCase.setSortingValue(sortingValue);
            default:
                break;
        }
        destinationServiceAvailabilityUseCase.clear();
        destinationServiceAvailabilityUseCase.reset();
        sorting = true;
        UseCaseHelper.executeUseCase(destinationServiceAvailabilityUseCase);
    }

    @Override
    public void onCurrentItemSelected(ChoiceItem choiceItem) {
        // Intended to do nothing
    }

    @Override
    public void onApplyFilterSelected(List<Facet> facets) {
        destinationServiceAvailabilityUseCase.reset();
        destinationServiceAvailabilityUseCase.setFilterFacets(facets);
        filtered = true;
        UseCaseHelper.executeUseCase(destinationServiceAvailabilityUseCase);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destinationServiceListTabListener.removeListener(this);
    }

    @Override
    public void onResearch(DestinationServiceSearch destinationServiceSearch, SearchType searchType) {
        if (!destinationServiceSearch.getDestinationSearchType().equals(DestinationSearchType.NEARBY)
                || checkLocationAvailable()) {
            destinationServiceAvailabilityUseCase.clear();
            destinationServiceAvailabilityUseCase.reset();
            filtered = false;
            sorting = false;
            if (destinationServiceSearch.getDestinationSearchType().equals(DestinationSearchType.NEARBY)) {
                destinationServiceSearch.setGeoLocation(LocalizationManager.get().getLocation());
            }
            if(strategy.notifyParent()){
                destinationServiceListTabListener.removeTabPois();
            }
            getActivity().invalidateOptionsMenu();
            DestinationServiceLocationUtils.tryToGetLocation(destinationServiceSearch, locationPermissionHelper);
            this.destinationServiceSearch = destinationServiceSearch;
            destinationServiceAvailabilityUseCase.setSearch(destinationServiceSearch);
            resetList();
            UseCaseHelper.executeUseCase(destinationServiceAvailabilityUseCase);
        }
    }

    /**
     * The adapter can still be null before the first createAdapter, so it is checked first.
     */
    private void resetList() {
        if (getAdapter() != null) {
            getAdapter().clear();
        }
    }

    @Override
    public void onItemSelected(DestinationService destinationService) {
        destinationServiceSearch.changeSelectedDestinationService(destinationService.getId());
        destinationServiceSearch.setDestinationServiceType(destinationService.getType());
        destinationServiceSearch.setTrackingId(destinationService.getTrackingId());
        destinationServiceSearch.setScreenOrigin(DESTINATION_SERVICE_SCREEN);

        TicketsToursAppModule.get().getAnalyticsSender().trackDestinationServicesClickCluster(destinationServiceSearch,
                getAdapter().getPosition(destinationService), strategy.getNameTab());
        ((DestinationServiceListActivity) getActivity()).onDestinationServiceSelected(destinationServiceSearch,
                getAdapter().getPosition(destinationService) + 1, strategy.getNameTab());
    }

    /**
     * Without permission, it shows the location toast and returns false. With permission, it
     * returns whether a location is currently known.
     */
    private boolean checkLocationAvailable() {
        boolean locationAvailable = false;
        if (!locationPermissionHelper.checkPermission()) {
            LocalizationUtils.showLocationNotFoundToastWhenPermissionGranted(locationPermissionHelper);
        } else {
            locationAvailable = LocalizationUtils.hasLocation();
        }
        return locationAvailable;
    }

    @Override
    public void onCrossSellingShowOffers(boolean show) {

    }

    @Override
    protected void onNextPage() {
        TicketsToursAppModule.get().getAnalyticsSender().trackDestinationServicesPagination(destinationServiceSearch,
                String.valueOf(destinationServiceAvailabilityUseCase.getPageIndex() + 1), strategy.getNameTab());
    }

    /**
     * Starts from the strategy's search parameters and adds limit set to the count of results with
     * a location. For example, 7 located results give limit "7".
     */
    public List<NameValuePair> getMapParams() {
        List<NameValuePair> params = new ArrayList<>();
        strategy.addSearchParams(params);
        params.add(
                new BasicNameValuePair(LIMIT, String.valueOf(destinationServiceAvailabilityUseCase.getItemsWithLocation())));
        return params;
    }

}
