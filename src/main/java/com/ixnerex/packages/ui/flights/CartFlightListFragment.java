/*
 * Shows the flights for a cart. The availability use case loads pages of FlightOption, and the
 * adapter first shows only a header row and the first option, keeping the rest aside until the
 * user asks for more. Picking outbound and inbound routes updates the price box. Its button opens
 * booking directly when the user's selection equals the loaded one; otherwise it validates the
 * selection and runs the change-flight use case, whose success stores the returned cart id and
 * opens booking. Sorting and filtering reset the availability use case and reload it. Both use
 * cases are registered in onResume and unregistered in onPause, and the cart id, search, link and
 * header flag are kept in saved state.
 */
package com.ixnerex.packages.ui.flights;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.dialog.ChoiceItemListener;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.android.loading.LoadingLayout;
import com.ixnerex.commons.android.recycler.AbstractPaginatedRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewAdapter;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.commons.android.usecase.AbstractPaginatedUseCase;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.commons.exception.DialogErrorDisplayer;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.packages.R;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.shapi.FlightOption;
import com.ixnerex.packages.domain.shapi.FlightSelection;
import com.ixnerex.packages.domain.shapi.Price;
import com.ixnerex.packages.domain.shapi.Route;
import com.ixnerex.packages.exception.ShapiErrorCode;
import com.ixnerex.packages.sail.domain.Link;
import com.ixnerex.packages.sail.domain.RequestMergeData;
import com.ixnerex.packages.ui.CartErrorDialog;
import com.ixnerex.packages.ui.CartListLauncherErrorDialogStrategy;
import com.ixnerex.packages.ui.CartLoadingDialogBuilder;
import com.ixnerex.packages.ui.CartSearchLauncherErrorDialogStrategy;
import com.ixnerex.packages.ui.PriceBoxView;
import com.ixnerex.packages.ui.PriceChangeListener;
import com.ixnerex.packages.ui.booking.CartBookingActivity;
import com.ixnerex.packages.ui.filter.FilterItemListener;
import com.ixnerex.packages.ui.filter.FiltersDialogFragment;
import com.ixnerex.packages.usecase.CartChangeFlightUseCase;
import com.ixnerex.packages.usecase.CartFlightAvailabilityUseCase;
import com.ixnerex.packages.util.PackagesAvailabilityUtils;
import com.ixnerex.shopping.analytics.SearchType;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.shopping.ui.SortingDialogFragment;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The fragment is itself the listener for price changes, flight picks, sort choices, applied
 * filters and refresh requests from the unavailable-flight dialog.
 */
public class CartFlightListFragment extends AbstractPaginatedRecyclerFragment<FlightOption> implements PriceChangeListener,
        FlightAdapterListener, ChoiceItemListener<SortingValue>, FilterItemListener, CartFlightRefreshErrorDialog.FlightRefreshListener {

    public static final String FLIGHT_LINK_EXTRA = "flightLinkExtra";
    /**
     * Position sent to analytics when the user books without changing the loaded flight selection.
     */
    private static final String POSITION_DEFAULT = "0";
    public static final String CART_ID_EXTRA = "cartIdExtra";
    /**
     * Saved-state key for displayMostConvenientFlightText.
     */
    public static final String DISPLAY_MOST_CONVENIENT_FLIGHT_TEXT = "displayMostConvenientFLight";

    protected PackageSearch2 packageSearch;

    protected CartFlightAvailabilityUseCase flightSelectionUseCase;
    protected CartChangeFlightUseCase cartChangeFlightUseCase;
    /**
     * Rebuilt on every createAdapter call. It holds the user's current FlightSelection, which
     * isFlightChanged compares with the use case's selection.
     */
    protected CartFlightsViewType cartFlightsViewType;

    private CartChangeFlightUseCaseListener cartChangeFlightUseCaseListener;

    /**
     * Becomes true only in onShowMoreFlights. The filter and sort menu items stay hidden until
     * then, and onStartUseCase hides them again on an initial load.
     */
    protected boolean showSortingAndFilter = false;
    protected String cartId;
    /**
     * Passed to the header view type. It is cleared when a flight change succeeds, and it is
     * carried through saved state.
     */
    private boolean displayMostConvenientFlightText = true;
    /**
     * Options after the first one from the last createAdapter call, added to the adapter only when
     * the user asks for more flights.
     */
    private List<FlightOption> moreFlightOptions;
    /**
     * Off until the extra options are in the adapter. Sorting, filtering and onShowMoreFlights
     * switch it off again before adding or reloading items.
     */
    private boolean isPaginationEnabled = false;
    private LoadingLayout loadingLayout;
    private PriceBoxView priceBoxView;
    private Link flightListLink;
    /**
     * Set to this fragment in onCreate, so a valid flight pick reaches onPriceChanged and updates
     * the price box.
     */
    private PriceChangeListener priceChangeListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained fragment does not get onCreate again on a configuration change. The
        // saved-state branch below therefore runs only when the fragment itself is recreated.
        setRetainInstance(true);
        if (savedInstanceState != null) {
            cartId = savedInstanceState.getString(CART_ID_EXTRA);
            packageSearch = (PackageSearch2) savedInstanceState.getSerializable("packagesSearchExtra");
            displayMostConvenientFlightText = savedInstanceState.getBoolean(DISPLAY_MOST_CONVENIENT_FLIGHT_TEXT, true);
            flightListLink = (Link) savedInstanceState.getSerializable(FLIGHT_LINK_EXTRA);
        } else {
            cartId = getArgument(CART_ID_EXTRA);
            packageSearch = (PackageSearch2) getArgument("packagesSearchExtra");
            // A fresh screen clears any sorting value, so the first load uses the default order.
            // The restored branch keeps the sort the user chose.
            packageSearch.setSortingValue(null);
            displayMostConvenientFlightText = true; 
            flightListLink = (Link) getArgument(FLIGHT_LINK_EXTRA);
        }
        cartChangeFlightUseCase = new CartChangeFlightUseCase();
        cartChangeFlightUseCaseListener = new CartChangeFlightUseCaseListener();
        // Must come after the search and link are assigned, because the use case is given both at
        // build time.
        buildFlightSelectionUseCase();
        setHasOptionsMenu(true);
        setPriceChangeListener(this);
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.pkg_flight_list_fragment;
    }

    @Override
    protected Boolean isDividerItemDecorationEnabled() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loadingLayout);
        priceBoxView = findView(R.id.priceboxView);
        priceBoxView = (PriceBoxView) view.findViewById(R.id.priceboxView);
        // An unchanged selection skips the change-flight call and books at once with
        // POSITION_DEFAULT. A changed selection must pass validation before the change is sent.
        priceBoxView.setButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFlightChanged()) {
                    if (validateFlightSelection()) {
                        executeChangeFlight();
                    }
                } else { 
                    PackagesAppModule.get().getAnalyticsSender().trackCartFlightSelectFlight(packageSearch.getFromId() + "_" + packageSearch.getDestinationId(), POSITION_DEFAULT);
                    startBookingActivity();
                }
            }
        });
        // Starts the first page load. The loading layout and price box it updates on start and
        // finish are bound just above.
        UseCaseHelper.executeUseCase(flightSelectionUseCase);
    }

    /**
     * Linear search of the loaded options, comparing each option's id with the selection's id. It
     * returns the first matching index, or -1 when none matches; a match on the third option gives
     * 2.
     */
    public int getPositionItem(FlightSelection item) {
        for (int i = 0; i < flightSelectionUseCase.getItems().size(); i++) {
            if (flightSelectionUseCase.getItems().get(i).getId().equals(item.getId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onResume() {
        super.onResume();
        UseCaseHelper.registerUseCase(flightSelectionUseCase, this, UseCaseTrigger.MANUAL);
        // Change-flight results go to the inner listener, not to this fragment. Each registration
        // here is undone in onPause.
        UseCaseHelper.registerUseCase(cartChangeFlightUseCase, cartChangeFlightUseCaseListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        UseCaseHelper.unregisterUseCase(flightSelectionUseCase, this);
        UseCaseHelper.unregisterUseCase(cartChangeFlightUseCase, cartChangeFlightUseCaseListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same keys as the launch arguments, so both branches of onCreate read them the same way.
        outState.putString(CART_ID_EXTRA, cartId);
        outState.putBoolean(DISPLAY_MOST_CONVENIENT_FLIGHT_TEXT, displayMostConvenientFlightText);
        outState.putSerializable(FLIGHT_LINK_EXTRA, flightListLink);
        outState.putSerializable("packagesSearchExtra", packageSearch);
    }

    @Override
    public void onPrepareAppBarOptionsMenu(final Menu menu) {
        super.onPrepareAppBarOptionsMenu(menu);
        // Each item shows only after the user has revealed more flights and the loaded response
        // offers that filter or sort.
        boolean hasFilters = flightSelectionUseCase.hasFilterFacets();
        boolean hasSorting = flightSelectionUseCase.hasSorting();
        menu.findItem(R.id.menuFilter).setVisible(showSortingAndFilter && hasFilters);
        menu.findItem(R.id.menuOrder).setVisible(showSortingAndFilter && hasSorting);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menuFilter) {
            showFiltersFragment();
        } else if (itemId == R.id.menuOrder) {
            showSortingFragment();
        }
        // Returns true for every item, including items other than filter and sort.
        return true;
    }

    @Override
    protected void onNextPage() {
        // Only reports the current page index to analytics.
        PackagesAppModule.get().getAnalyticsSender().trackCartFlightPage(String.valueOf(flightSelectionUseCase.getPageIndex()));
    }

    @Override
    public Integer getMenuResourceId() {
        return R.menu.pkg_flight_list_menu;
    }

    @Override
    public void onNewItemSelected(final SortingValue selectedItem) {
        // The chosen sort is stored on the search before the reset, and pagination stays off until
        // the extra options are shown again.
        packageSearch.setSortingValue(selectedItem);
        flightSelectionUseCase.reset();
        isPaginationEnabled = false;
        flightSelectionUseCase.setSearchType(SearchType.SORT);
        UseCaseHelper.executeUseCase(flightSelectionUseCase);
    }

    /**
     * Picking the sort already in effect needs no reload, so nothing happens.
     */
    @Override
    public void onCurrentItemSelected(final SortingValue selectedItem) {
         
    }

    @Override
    public void onApplyFilterSelected(final RequestMergeData facets) {
        // Reset comes before the facets are applied, so the filtered search starts over rather
        // than appending to the old pages.
        flightSelectionUseCase.reset();
        flightSelectionUseCase.onFiltersApplied(facets);
        flightSelectionUseCase.setSearchType(SearchType.FILTER);
        isPaginationEnabled = false;
        UseCaseHelper.executeUseCase(flightSelectionUseCase);
    }

    @Override
    public void onPriceChanged(Price newPrice, String paymentDesc) {
        priceBoxView.updateViewOnlyPrice(newPrice, paymentDesc);
    }

    private AppModule getAppModule() {
        return PackagesAppModule.get();
    }

    @Override
    protected boolean isPaginationEnabled() {
        return isPaginationEnabled;
    }

    @Override
    protected RecyclerViewAdapter createAdapter(List<FlightOption> ignoredDataList) {
        List<Object> dataList = new LinkedList<>();
        List<RecyclerViewType> viewTypeList = new LinkedList<>();
        // The view type starts from the use case's selection, which isFlightChanged later compares
        // with what the user picks.
        cartFlightsViewType = new CartFlightsViewType(this, flightSelectionUseCase.getFlightSelection(),
                flightSelectionUseCase.hasFlightOptions());
        cartFlightsViewType.setFlightAdapterListener(this);
        viewTypeList.add(cartFlightsViewType);
        String message = buildHeaderMessage(ignoredDataList.size());
        viewTypeList.add(new CartFlightsHeaderViewType(this, message, displayMostConvenientFlightText));
        // When the use case reports no flight options, moreFlightOptions keeps its previous value.
        if (flightSelectionUseCase.hasFlightOptions()) {
            moreFlightOptions = new ArrayList<>(ignoredDataList.subList(1, ignoredDataList.size()));
        }
        // Placeholder row for the header, followed by the most convenient flight only
        dataList.add(new Object());
        dataList.add(ignoredDataList.get(0));
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(viewTypeList, dataList);
        return adapter;
    }

    /**
     * More than one item means other flights exist. A count of 1 gives the no-other-flights text,
     * and a count of 2 or more gives the most-convenient text.
     */
    private String buildHeaderMessage(int itemsAmount) {
        return  itemsAmount > 1 ? getString(R.string.pkgMostConvenientFlight) : getString(R.string.pkgFlightNoOtherFlightsAvailable);
    }

    @Override
    protected AbstractPaginatedUseCase<FlightOption> getPaginatedUseCase() {
        // Builds the use case on demand if it is still null, using whatever search and link are
        // set at that moment.
        if (flightSelectionUseCase == null) {
            buildFlightSelectionUseCase();
        }
        return flightSelectionUseCase;
    }

    private void buildFlightSelectionUseCase() {
        flightSelectionUseCase = new CartFlightAvailabilityUseCase();
        flightSelectionUseCase.setPackageSearch(packageSearch);
        flightSelectionUseCase.setRequestLink(flightListLink);
    }

    @Override
    public void onStartUseCase() {
        // The first load shows the full-screen loading layout and hides sort and filter. Later
        // pages use the base class's start handling.
        if (flightSelectionUseCase.isInitialLoad()) {
            showLoading();
            showSortingAndFilter = false;
            getActivity().supportInvalidateOptionsMenu();
        } else {
            super.onStartUseCase();
        }
    }

    @Override
    public void onFinishUseCase() {
        super.onFinishUseCase();
        // Runs on the UI thread because it touches views. An empty result shows an error dialog.
        // Otherwise the price box takes the first option's deals and local price, and the menu is
        // invalidated so sort and filter visibility is recomputed.
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setLoading(false);
                if (Lists.isNullOrEmpty(flightSelectionUseCase.getItems())) {
                    CartErrorDialog.show(getActivity(), getString(R.string.pkgNoResultFlight));
                } else {
                    // Only the first page is reported here. Later pages are reported from
                    // onNextPage.
                    if (flightSelectionUseCase.isFirstPage()) {
                        PackagesAppModule.get().getAnalyticsSender().trackCartFlightPage(String.valueOf(flightSelectionUseCase.getPageIndex()));
                    }
                    // The first option is the one the adapter shows, so the price box starts from
                    // its price.
                    FlightOption flightOption = flightSelectionUseCase.getItems().get(0);
                    priceBoxView.setIsLastStep(true);
                    priceBoxView.setUnbeatable(PackagesAvailabilityUtils.isUnbeatable(flightOption.getDeals()),
                            PackagesAvailabilityUtils.getLocalPrice(flightOption.getPrices(), flightOption.getInitialCurrency()));
                    priceBoxView.updateViewOnlyPrice(PackagesAvailabilityUtils.getLocalPrice(flightOption.getPrices(), flightOption.getInitialCurrency()), flightOption.getPayment().getText());
                    getActivity().supportInvalidateOptionsMenu();
                }
            }
        });
    }

    @Override
    public void onFinishFailedUseCase(AbstractException exception) {
        // The cart-specific dialog strategy must be attached before the base class handles the
        // exception.
        manageExceptions(exception);
        super.onFinishFailedUseCase(exception);
    }

    @Override
    public void showLoading() {
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setLoading(true);
            }
        });
    }

    /**
     * Inbound is checked before outbound, so with neither chosen the user sees only the inbound
     * message.
     */
    public boolean validateFlightSelection() {
        boolean isValid = false;
        FlightSelection selectedFlight = cartFlightsViewType.getFlightSelection();
        if (selectedFlight.getInboundChoice() == null) {
            showMessageDialog(getString(R.string.pkgFlightSelectInboundFlightMessage));
        } else if (selectedFlight.getOutboundChoice() == null) {
            showMessageDialog(getString(R.string.pkgFlightSelectOutboundFlightMessage));
        } else {
            isValid = true;
        }
        return isValid;
    }

    public void executeChangeFlight() {
        // The price box button calls this only when the flight changed. The else branch runs only
        // for other callers.
        if (isFlightChanged()) {
            PackagesAppModule.get().getAnalyticsSender().trackCartFlightChangeFlight();
        } else { 
            PackagesAppModule.get().getAnalyticsSender().trackCartFlightSelectFlight(packageSearch.getFromId() + "_" + packageSearch.getDestinationId(), POSITION_DEFAULT);
        }

        // The form comes from the user's current selection in the view type, not from the use
        // case.
        cartChangeFlightUseCase.setForm(cartFlightsViewType.getFlightSelection().getChangeFlightForm());
        UseCaseHelper.executeUseCase(cartChangeFlightUseCase);
    }

    @Override
    public void onFlightSelected(FlightOption flightOption, Route outboundRoute, Route inboundRoute) {
        // The unbeatable badge updates on every pick. The price updates only when both routes are
        // set and the view type reports a valid selection.
        priceBoxView.setUnbeatable(PackagesAvailabilityUtils.isUnbeatable(flightOption.getDeals()),
                PackagesAvailabilityUtils.getLocalPrice(flightOption.getPrices(), flightOption.getInitialCurrency()));
        if (priceChangeListener != null && isValidFlightSelection(outboundRoute, inboundRoute)) {
            priceChangeListener.onPriceChanged(PackagesAvailabilityUtils.getLocalPrice(flightOption.getPrices(), flightOption.getInitialCurrency()), flightOption.getPayment().getText());
        }
    }

    @Override
    public void onShowMoreFlights() {
        PackagesAppModule.get().getAnalyticsSender().trackCartFlightShowMoreFlight();
        // Sort and filter become visible here. The menu is invalidated before the extra items are
        // added so the app bar reflects the new state.
        showSortingAndFilter = true;
        isPaginationEnabled = false;
        getActivity().supportInvalidateOptionsMenu();
        addMoreElementsToAdapter(); 
    }

    private void addMoreElementsToAdapter() {
        // Adds the options that createAdapter kept aside. Pagination is enabled only afterwards,
        // so further pages follow the full list.
        getAdapter().addItems(moreFlightOptions);
        isPaginationEnabled = true;
    }

    public boolean isValidFlightSelection(Route outboundRoute, Route inboundRoute) {
        return outboundRoute != null && inboundRoute != null && cartFlightsViewType.isValidFlightSelection();
    }

    public void setPriceChangeListener(PriceChangeListener priceChangeListener) {
        this.priceChangeListener = priceChangeListener;
    }

    public boolean isFlightChanged() {
        // True when the user's selection differs by equals from the one the use case loaded. In
        // that case a change must be sent before booking.
        return !flightSelectionUseCase.getFlightSelection().equals(cartFlightsViewType.getFlightSelection());
    }

    public void startBookingActivity() {
        CartBookingActivity.start(getActivity(), packageSearch, cartId);
    }

    protected void showMessageDialog(final String message) {
        AlertDialogFragment.show(this, null, message, getString(R.string.accept),
                null, Boolean.TRUE, true);
    }

    protected void showFiltersFragment() {
        FiltersDialogFragment.show(CartFlightListFragment.this, getAppModule(), flightSelectionUseCase.getFacets());
    }

    protected void showSortingFragment() {
        SortingDialogFragment.show(CartFlightListFragment.this, flightSelectionUseCase.getSortingValueOptions(),
                flightSelectionUseCase.getSortingValue(), R.string.shpSortBy, getAppModule());
    }

    @Override
    public boolean shouldHideAppBar() {
        return false;
    }

    /**
     * Takes the cart id returned by the change and reports the chosen flight's position among the
     * loaded options, which is -1 if it is not found. It then opens booking with the new id, and
     * clears the header flag so a restored state omits the most convenient text.
     */
    protected void onFlightSelectionFinished() {
        displayMostConvenientFlightText = false;
        cartId = cartChangeFlightUseCase.getCartId();
        PackagesAppModule.get().getAnalyticsSender().trackCartFlightSelectFlight(
                packageSearch.getFromId() + "_" + packageSearch.getDestinationId(),
                String.valueOf(getPositionItem(cartFlightsViewType.getFlightSelection())));
        startBookingActivity();
    }

    /**
     * Drives the loading dialog for the change-flight call. The builder created in onStartUseCase
     * is the one dismissed on finish or on an unavailable-item failure, so start must run first.
     */
    private class CartChangeFlightUseCaseListener extends AndroidUseCaseListener {

        CartLoadingDialogBuilder cartLoadingDialogBuilder;

        @Override
        public void onStartUseCase() {
            cartLoadingDialogBuilder = new CartLoadingDialogBuilder();
            getFragmentIf().showLoadingOnUIThread(cartLoadingDialogBuilder);
        }

        @Override
        public void onFinishUseCase() {
            CartFlightListFragment.this.executeOnUIThread(new Runnable() {
                @Override
                public void run() {
                    getFragmentIf().dismissLoading();
                    cartLoadingDialogBuilder.getDialog().dismiss();
                    onFlightSelectionFinished();
                }
            });
        }

        @Override
        protected FragmentIf getFragmentIf() {
            return CartFlightListFragment.this;
        }

        @Override
        public void onFinishFailedUseCase(AbstractException exception) {
            manageExceptions(exception);
            // An unavailable item closes the loading dialog and shows a dialog whose Accept
            // reloads the flight list through onFlightRefresh. Every other error goes to the
            // default handling.
            if (DefaultExceptionHandler.matchAnyErrorCode(exception, ShapiErrorCode.SHAPI_ITEM_UNAVAILABLE_ERROR)) {
                CartFlightListFragment.this.executeOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        cartLoadingDialogBuilder.getDialog().dismiss();
                        CartFlightRefreshErrorDialog.show(CartFlightListFragment.this.getActivity(),
                                CartFlightListFragment.this.getString(R.string.pkgFlightUnavailableError), CartFlightListFragment.this);
                    }
                });
            } else {
                super.onFinishFailedUseCase(exception);
            }
        }
    }

    private void manageExceptions(AbstractException abstractException) {
        // Cart-unavailable errors get a CartListLauncherErrorDialogStrategy. The forbidden,
        // malformed, too-many-requests and invalid-property errors get a
        // CartSearchLauncherErrorDialogStrategy. Both are built from the current search, and any
        // other error keeps its default dialog.
        if (DefaultExceptionHandler.matchAnyErrorCode(abstractException, ShapiErrorCode.SHAPI_CART_UNAVAILABLE_ERROR)) {
            DialogErrorDisplayer.setErrorDialogStrategy(abstractException,
                    new CartListLauncherErrorDialogStrategy(packageSearch));
        }

        if (DefaultExceptionHandler.matchAnyErrorCode(abstractException, ShapiErrorCode.SHAPI_FORBIDDEN_ERROR, ShapiErrorCode.SHAPI_MALFORMED_JSON_ERROR, ShapiErrorCode.SHAPI_TOO_MANY_REQUESTS_ERROR, ShapiErrorCode.SHAPI_INVALID_PROPERTY_ERROR)) {
            DialogErrorDisplayer.setErrorDialogStrategy(abstractException,
                    new CartSearchLauncherErrorDialogStrategy(packageSearch));
        }
    }

    @Override
    public void onFlightRefresh() {
        UseCaseHelper.executeUseCase(flightSelectionUseCase);
    }
}
