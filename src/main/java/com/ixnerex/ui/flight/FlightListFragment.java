/*
 * Shows paged flight search results in an expandable list, driven by one availability use case
 * that holds the search, page, filters, sorting and currency. onCreate builds that use case from
 * the fragment arguments and onResume runs it. Each result arrives in onFinishUseCase, which puts
 * the availabilities into one of two adapters, fills the matching header and updates the paging
 * footer and the options menu; the adapter and header depend on whether the trip is
 * multi-destination. Scrolling to the bottom asks for the next page. Sorting, currency and filter
 * choices reset to page one, re-search clears the use case, and all three restart the details
 * fragment before running again.
 */
package com.ixnerex.ui.flight;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.AndroidApplication;
import com.ixnerex.analytics.SearchType;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.dialog.ChoiceItem;
import com.ixnerex.commons.android.dialog.ChoiceItemListener;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.ChoiceItemDialogFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.ui.research.ReSearchBaseDialogFragment;
import com.ixnerex.commons.ui.research.ReSearchFlightCitiesDialogFragment;
import com.ixnerex.commons.ui.research.ReSearchFlightDatesDialogFragment;
import com.ixnerex.commons.ui.research.ReSearchFlightPassengersDialogFragment;
import com.ixnerex.shopping.domain.currencies.CurrencyFilterValue;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.filter.FilterItemListener;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.flight.BaseFlightAvailability;
import com.ixnerex.domain.flight.FlightSearch;
import com.ixnerex.domain.flight.FlightSearchBase;
import com.ixnerex.domain.flight.FlightSearchMulti;
import com.ixnerex.domain.flight.FlightSearchType;
import com.ixnerex.domain.flight.TripType;
import com.ixnerex.domain.mydespegar.alerts.PriceAlert;
import com.ixnerex.core.ui.loading.DespegarLoadingDialogBuilder;
import com.ixnerex.ui.mydespegar.pricealerts.CreateFlightPriceAlertActivity;
import com.ixnerex.ui.promotions.PromotionsLoaderFragment;
import com.ixnerex.ui.v4.commons.filter.FiltersDialogFragment;
import com.ixnerex.core.ui.widgets.quickreturn.QuickReturnLayout;
import com.ixnerex.usecase.flight.FlightAvailabilitiesUseCase;
import com.ixnerex.util.DateUtils;
import com.ixnerex.util.ResourceUtils;
import com.gm.despegar.R;

import java.util.List;

public class FlightListFragment extends AbstractFragment implements ChoiceItemListener<ChoiceItem>, FilterItemListener, ReSearchBaseDialogFragment.ReSearchListener<FlightSearch> {
    /**
     * Key for the search in both the fragment arguments and the saved state; onCreate reads it
     * from either place and onSaveInstanceState writes it back.
     */
    public static final String FLIGHT_SEARCH_EXTRA = "flightSearchExtra";
    public static final String ORIGINAL_PRICE_EXTRA = "originalPriceExtra";
    public static final String SINGLE_FLIGHT_AVAILABILITY = "singleFlightAvailability";

    private ExpandableListView flightListView;
    private CurrentConfiguration currentConfiguration;
    private FlightAvailabilitiesUseCase flightAvailabilitiesUseCase;
    private FlightAvailabilityAdapter flightAvailabilityAdapter;
    private FlightAvailabilityMultiAdapter flightAvailabilityMultiAdapter;
    /**
     * Optional price from the arguments. When it is non-null, onViewCreated shows the
     * cancel-booking buttons, and it is handed to whichever adapter is built.
     */
    private Long originalPrice;
    private ViewGroup pageLoadingFooter;
    /**
     * Set after a filter is applied and reset on re-search; onPrepareOptionsMenu uses it to keep
     * the filter item reachable when a filter left no flights.
     */
    private boolean filtered = false;
    /**
     * Current search. After every load it is replaced by the use case's search, and it is cast to
     * FlightSearch or FlightSearchMulti according to its trip type.
     */
    private FlightSearchBase flightSearchBase;
    /**
     * When set and the search type is ID_SEARCH, onFinishUseCase selects the first result on its
     * own.
     */
    private BaseFlightAvailability singleFlightAvailability;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance and its fields (use case, adapters) outlive configuration changes, which is
        // why onViewCreated builds adapters only when they are still null.
        setRetainInstance(true);

        currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");

        originalPrice = (Long) getArgument(ORIGINAL_PRICE_EXTRA);
        singleFlightAvailability = (BaseFlightAvailability) getArgument(SINGLE_FLIGHT_AVAILABILITY);

        // Saved state takes priority over the argument, so a recreated fragment restores the
        // search from the last save rather than the one it was first opened with.
        if (savedInstanceState != null) {
            flightSearchBase = (FlightSearchBase) savedInstanceState.getSerializable(FLIGHT_SEARCH_EXTRA);
        } else {
            flightSearchBase = (FlightSearchBase) getArgument(FLIGHT_SEARCH_EXTRA);
        }

        // The use case gets its search, configuration and single availability here, before
        // onResume first runs it.
        flightAvailabilitiesUseCase = new FlightAvailabilitiesUseCase();
        flightAvailabilitiesUseCase.setFlightSearchBase(flightSearchBase);
        flightAvailabilitiesUseCase.setCurrentConfiguration(currentConfiguration);
        flightAvailabilitiesUseCase.setSingleFlightAvailability(singleFlightAvailability);
        removeFragment(FlightDetailsFragment.class);

        // Without this the framework never calls onCreateOptionsMenu or onPrepareOptionsMenu for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.flight_list_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuFilter:
                // The dialog gets the current facets; the chosen ones come back through
                // onApplyFilterSelected.
                FiltersDialogFragment.show(this, flightAvailabilitiesUseCase.getFilterFacets());
                return true;
            case R.id.menuPriceAlert:
                // The cast holds because onPrepareOptionsMenu never shows this item for a
                // multi-destination search.
                FlightSearch flightSearch = (FlightSearch) flightSearchBase;
                // For an airport endpoint the alert uses the city code and name of that airport;
                // otherwise it uses the search's own id and name. The destination below follows
                // the same rule.
                String fromIATA = flightSearch.IsFromAirport() ? flightSearch.getFromAirportCityCode() : flightSearch.getFromId();
                String fromName = flightSearch.IsFromAirport() ? flightSearch.getFromAirportCityName() : flightSearch.getFromName();
                String destinationIATA = flightSearch.isDestinationAirport() ? flightSearch.getDestinationAirportCityCode() : flightSearch.getDestinationId();
                String destinationName = flightSearch.isDestinationAirport() ? flightSearch.getDestinationAirportCityName() : flightSearch.getDestinationName();
                // The final flag is true only for ONE_WAY trips; every other trip type creates a
                // non-one-way alert.
                PriceAlert priceAlert = PriceAlert.createFlightPriceAlertWithOriginAndDestination(currentConfiguration.getCountryCode(), fromIATA, fromName, destinationIATA, destinationName, flightSearch.getTripType().equals(TripType.ONE_WAY));
                CreateFlightPriceAlertActivity.startForResult(getActivity(), currentConfiguration, 0, priceAlert);
                return true;

            case R.id.menuOrder:
                // Both choice dialogs report to onNewItemSelected, which tells sorting from
                // currency by the item's choice type.
                ChoiceItemDialogFragment.show(this, flightAvailabilitiesUseCase.getSorting().getValues(), flightAvailabilitiesUseCase.getSortingValue(), R.string.sort_by);
                return true;
            case R.id.menuCurrencyFilter:
                ChoiceItemDialogFragment.show(this, flightAvailabilitiesUseCase.getCurrencyFilter().getValues(), flightAvailabilitiesUseCase.getCurrencyFilterValue(), R.string.currency);
                return true;
        }
        // Ids not handled here return false so other menu handlers can still take them.
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.flight_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        flightListView = (ExpandableListView) findView(R.id.flights);
        // AdapterView toggles this empty view when its adapter is set or changes; it is hidden
        // again at the end of this method.
        flightListView.setEmptyView(findView(R.id.list_empty));

        // The cancel bar appears only when an original price was passed.
        if (originalPrice != null) {
            TextView cancelBookingButton = (TextView) findView(R.id.cancel_booking);
            cancelBookingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The restart posts to the UI thread; it opens a fresh FlightSearchActivity
                    // with clear-top and then finishes the current activity.
                    executeOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            FlightSearchActivity.startWithClearTop(getActivity(), currentConfiguration, null);
                            getActivity().finish();
                        }
                    });
                }
            });
            findView(R.id.cancelButtons).setVisibility(View.VISIBLE);
        }
        pageLoadingFooter = (ViewGroup) inflate(R.layout.flight_list_row_loader);
        // Passing null data and false makes the footer unselectable. It starts hidden, and
        // onFinishUseCase shows it while more pages remain.
        flightListView.addFooterView(pageLoadingFooter, null, false);
        pageLoadingFooter.setVisibility(View.GONE);
        int header;
        // Multi-destination searches use a separate adapter and header layout. An adapter kept by
        // the retained instance is reused, not rebuilt.
        if (flightSearchBase.getTripType().equals(TripType.MULTIPLE_DESTINATION)) {
            if (flightAvailabilityMultiAdapter == null) {
                flightAvailabilityMultiAdapter = new FlightAvailabilityMultiAdapter(getActivity(), originalPrice);
            }
            flightListView.setAdapter(flightAvailabilityMultiAdapter);
            header = R.layout.flight_multi_search_results_header;
        } else {
            if (flightAvailabilityAdapter == null) {
                flightAvailabilityAdapter = new FlightAvailabilityAdapter(getActivity(), originalPrice);
            }
            flightListView.setAdapter(flightAvailabilityAdapter);
            header = R.layout.flight_search_results_header;
        }

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The header layout is attached straight into the flight_header container; fillHeader and
        // fillMultiHeader later look up their views inside it.
        inflater.inflate(header, (ViewGroup) findView(R.id.flight_header), true);

        // Wires the re-search buttons; initResearchListeners does nothing for multi-destination
        // trips.
        initResearchListeners();
        flightListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
                // Returning true marks the click as handled.
                return onFlightSelected(groupPosition, childPosition);
            }
        });

        QuickReturnLayout quickReturnLayout = (QuickReturnLayout) findView(R.id.quickReturnLayout);
        // On large landscape screens the quick-return behaviour is switched off, while the scroll
        // listener below stays active.
        if (ScreenUtils.is10InchesLand()) {
            quickReturnLayout.setQuickReturnEnable(false);
        }

        quickReturnLayout.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Last reported scroll state; 0 is SCROLL_STATE_IDLE. onScroll can also fire after
            // layout or data changes while idle, and this keeps those calls from loading pages.
            private int scrollState;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.scrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: firstVisibleItem 15, visibleItemCount 5 and totalItemCount 20 give 20
                // >= 20, so the bottom counts as reached. The total includes the loading footer.
                boolean alreadyTouchBottom = scrollState != 0 && (firstVisibleItem + visibleItemCount >= totalItemCount);
                // The in-progress check stops a second request for the same page during a fling,
                // and the last-page check stops requests past the end.
                if (alreadyTouchBottom && !flightAvailabilitiesUseCase.isInProgress() && !flightAvailabilitiesUseCase.isLastPage()) {
                    // Advances the page by one; onFinishUseCase then shows the use case's full
                    // list of availabilities.
                    flightAvailabilitiesUseCase.setPage(flightAvailabilitiesUseCase.getPage() + 1);
                    executeUseCase(flightAvailabilitiesUseCase);
                }
            }
        });

        // Keeps the empty message hidden, since setting the empty adapter above would show it
        // before the first page loads.
        flightListView.getEmptyView().setVisibility(View.GONE);
    }

    /**
     * Multi-destination results pass no itinerary index, so childPosition is ignored. Other trips
     * pass the clicked child position as the chosen itinerary. Returns true so the click counts as
     * consumed.
     */
    private boolean onFlightSelected(int groupPosition, int childPosition) {
        BaseFlightAvailability flightAvailability;
        Integer selectedItineraryIndex;

        if (flightSearchBase.getTripType().equals(TripType.MULTIPLE_DESTINATION)) {
            flightAvailability = (BaseFlightAvailability) flightAvailabilityMultiAdapter.getGroup(groupPosition);
            selectedItineraryIndex = null;
        } else {
            flightAvailability = (BaseFlightAvailability) flightAvailabilityAdapter.getGroup(groupPosition);
            selectedItineraryIndex = childPosition;
        }

        ((FlightListActivity) getActivity()).onFlightSelected(currentConfiguration, flightSearchBase, flightAvailability, selectedItineraryIndex);
        return true;
    }

    private void initResearchListeners() {
        // Only single-route searches get re-search handlers. Each dialog is shown with the search
        // cast to FlightSearch, and its result comes back through onReSearch.
        if (!flightSearchBase.getTripType().equals(TripType.MULTIPLE_DESTINATION)) {
            findView(R.id.flightReSearchCities).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReSearchFlightCitiesDialogFragment.show(FlightListFragment.this, (FlightSearch) flightSearchBase, currentConfiguration);
                }
            });

            findView(R.id.flightReSearchDates).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReSearchFlightDatesDialogFragment.show(FlightListFragment.this, (FlightSearch) flightSearchBase);
                }
            });

            findView(R.id.reSearchPassengers).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReSearchFlightPassengersDialogFragment.show(FlightListFragment.this, (FlightSearch) flightSearchBase);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPauseUseCase in onPause. Results and progress come back through
        // onStartUseCase and onFinishUseCase.
        onResumeUseCase(flightAvailabilitiesUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
        // Paired with the unregister call in onPause, so the fragment is registered only while it
        // is resumed.
        PromotionsLoaderFragment.registerToDiscounts((AbstractFragmentActivity) getActivity(), this);
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseUseCase(flightAvailabilitiesUseCase, this);
        PromotionsLoaderFragment.unregisterToDiscounts((AbstractFragmentActivity) getActivity(), this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The retained use case is marked as not yet notified when the fragment leaves its
        // activity.
        flightAvailabilitiesUseCase.markAsNotNotified();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Each flag comes from the latest use case state; invalidateOptionsMenu in onFinishUseCase
        // brings the menu back here after every load.
        boolean areThereFlights = flightAvailabilitiesUseCase.getTotalFlightsCount() > 0;
        boolean areThereFilters = flightAvailabilitiesUseCase.hasFilterFacets();
        boolean areThereSortValues = flightAvailabilitiesUseCase.hasSorting();
        boolean areThereValuesAlternativeCurrency = flightAvailabilitiesUseCase.hasAlternativeCurrency();
        MenuItem priceAlertsMenu = menu.findItem(R.id.menuPriceAlert);

        // Price alerts stay hidden unless the application enables them, and even then they are
        // hidden for multi-destination trips.
        if (!AndroidApplication.get().getDespegarApplicationContext().isPriceAlertsEnabled()) {
            priceAlertsMenu.setVisible(false);
        } else {
            priceAlertsMenu.setVisible(!flightSearchBase.getTripType().equals(TripType.MULTIPLE_DESTINATION));
        }

        // If a filter left zero flights, only the filter item stays visible (when facets exist) so
        // the filter can be changed; sort and currency are hidden. Otherwise each item needs at
        // least one flight plus its own data, e.g. 12 flights with no alternative currency hides
        // only the currency item.
        if (filtered && !areThereFlights) {
            menu.findItem(R.id.menuFilter).setVisible(areThereFilters);
            menu.findItem(R.id.menuOrder).setVisible(false);
            menu.findItem(R.id.menuCurrencyFilter).setVisible(false);
        } else {
            menu.findItem(R.id.menuOrder).setVisible(areThereFlights && areThereSortValues);
            menu.findItem(R.id.menuFilter).setVisible(areThereFlights && areThereFilters);
            menu.findItem(R.id.menuCurrencyFilter).setVisible(areThereFlights && areThereValuesAlternativeCurrency);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that onCreate reads first, so a recreated fragment restores
        // the last search.
        outState.putSerializable(FLIGHT_SEARCH_EXTRA, flightSearchBase);
    }

    @Override
    public void onStartUseCase() {
        // The blocking dialog appears only for the first page; later pages show the list footer
        // instead.
        if (flightAvailabilitiesUseCase.isFirstPage()) {
            showLoadingOnUIThread(new DespegarLoadingDialogBuilder()
                    .setLoadingMessage(getString(R.string.flight_search_dialog)));
        }
    }

    @Override
    public void onFinishUseCase() {
        // All view updates are posted to the UI thread.
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Taken from the use case first because re-search installs a new search there;
                // every trip-type check below depends on it.
                flightSearchBase = flightAvailabilitiesUseCase.getFlightSearchBase();
                if (flightAvailabilitiesUseCase.isFirstPage()) {
                    // A first page, such as after sort, filter or re-search, scrolls the list back
                    // to just below any header.
                    flightListView.setSelectionAfterHeaderView();
                }

                if (flightSearchBase.getTripType().equals(TripType.MULTIPLE_DESTINATION)) {
                    flightAvailabilityMultiAdapter.setData(flightAvailabilitiesUseCase.getFlightAvailabilities());
                } else {
                    flightAvailabilityAdapter.setData(flightAvailabilitiesUseCase.getFlightAvailabilities());
                }

                if (flightSearchBase.getTripType().equals(TripType.MULTIPLE_DESTINATION)) {
                    fillMultiHeader(flightAvailabilitiesUseCase.getTotalFlightsCount(), flightAvailabilitiesUseCase.isFinalPrice());
                } else {
                    fillHeader(flightAvailabilitiesUseCase.getTotalFlightsCount(), flightAvailabilitiesUseCase.isFinalPrice());
                }

                // The footer stays visible while more pages remain and is hidden after the last
                // one.
                pageLoadingFooter.setVisibility(flightAvailabilitiesUseCase.isLastPage() ? View.GONE : View.VISIBLE);

                // An ID search that came with a single availability selects group 0, child 0 at
                // once, as if the user had tapped the first result.
                if (FlightSearchType.ID_SEARCH.equals(flightSearchBase.getSearchType()) && singleFlightAvailability != null) {
                    flightListView.performItemClick(flightListView.getChildAt(0), 0, 0);
                    onFlightSelected(0, 0);
                }
                // Brings the menu back through onPrepareOptionsMenu with the new counts.
                getActivity().invalidateOptionsMenu();
                ((FlightListActivity) getActivity()).onFlightsLoaded(flightAvailabilitiesUseCase.getFlightAvailabilities());
                findView(R.id.bannerContainer).setVisibility(View.VISIBLE);
                dismissLoading();
            }


        });
    }

    /**
     * ONE_WAY trips hide the arrival block and show the departure as day plus short date. Every
     * other trip type shows both dates with round-trip labels. The flight count and passenger
     * labels use plural resources.
     */
    private void fillHeader(int flightsCount, Boolean isFinalPrices) {
        FlightSearch flightSearch = (FlightSearch) flightSearchBase;
        findView(R.id.flightReSearchHeader).setVisibility(View.VISIBLE);
        final int departureFromRes;
        final String departureDateRes;
        ((TextView) findView(R.id.departureCity)).setText(flightSearch.getFromId());
        ((TextView) findView(R.id.arrivalCity)).setText(flightSearch.getDestinationId());
        ((TextView) findView(R.id.flightsCount)).setText(getResources().getQuantityString(R.plurals.numberOfFlights, flightsCount, flightsCount));
        if (flightSearch.getTripType().equals(TripType.ONE_WAY)) {
            ((ImageView) findView(R.id.flightIcon)).setImageResource(R.drawable.oneway_light_blue_selector);
            departureFromRes = R.string.oneway;
            departureDateRes = DateUtils.formatDayAndShortDate(flightSearch.getDepartureDate());
            ((LinearLayout) findView(R.id.arrival)).setVisibility(View.GONE);
        } else {
            ((LinearLayout) findView(R.id.arrival)).setVisibility(View.VISIBLE);
            ((TextView) findView(R.id.arrivalDate)).setText(DateUtils.formatShortFormLabel(flightSearch.getBackDate()));
            ((ImageView) findView(R.id.flightIcon)).setImageResource(R.drawable.roundtrip_light_blue_selector);
            ((TextView) findView(R.id.arrivalLabel)).setText(getString(R.string.round_trip_in));

            departureFromRes = R.string.round_trip_out;
            departureDateRes = DateUtils.formatShortFormLabel(flightSearch.getDepartureDate());
        }
        ((TextView) findView(R.id.departureDate)).setText(departureDateRes);
        ((TextView) findView(R.id.departureLabel)).setText(getString(departureFromRes));
        ((TextView) findView(R.id.guestsCount)).setText(flightSearch.getPassengersCount().toString());
        ((TextView) findView(R.id.guestLabel)).setText(getResources().getQuantityString(R.plurals.passengers, flightSearch.getPassengersCount()));
        ((TextView) findView(R.id.priceDisclaimer)).setText(ResourceUtils.getPriceByString(getActivity(), flightSearch, currentConfiguration, isFinalPrices));
    }

    /**
     * The title pluralizes the flight count, and the dates line shows only the departure date of
     * the multi search. Minors are children plus infants, e.g. 1 child and 1 infant shows 2
     * minors.
     */
    private void fillMultiHeader(int flightsCount, Boolean isFinalPrices) {
        FlightSearchMulti flightSearch = (FlightSearchMulti) flightSearchBase;
        findView(R.id.flightReSearchHeader).setVisibility(View.VISIBLE);
        ((TextView) findView(R.id.productTitle)).setText(getResources().getQuantityString(R.plurals.numberOfFlights, flightsCount, flightsCount));
        ((TextView) findView(R.id.productCity)).setText(getString(R.string.multipleCities));

        ((TextView) findView(R.id.datesTitle)).setText(getString(R.string.departure));
        ((TextView) findView(R.id.dates)).setText(DateUtils.formatInfoLabel(flightSearch.getDepartureDate()));

        ((TextView) findView(R.id.customersTitle)).setText(
                getResources().getQuantityString(R.plurals.numberOfPassengers, flightSearch.getPassengersCount(),
                        flightSearch.getPassengersCount()));
        int adultCount = flightSearch.getTotalAdultCount();
        ((TextView) findView(R.id.customersAdults)).setText(getResources().getQuantityString(R.plurals.numberOfAdults, adultCount, adultCount));
        int minorsCount = flightSearch.getChildrenCount() + flightSearch.getInfantCount();
        ((TextView) findView(R.id.customersMinors)).setText(getResources().getQuantityString(R.plurals.numberOfMinors, minorsCount, minorsCount));
        ((TextView) findView(R.id.priceDisclaimer)).setText(
                ResourceUtils.getPriceByString(getActivity(), flightSearch, currentConfiguration, isFinalPrices));
    }

    @Override
    public void onNewItemSelected(ChoiceItem selectedItem) {
        // Only the search is changed here; the use case reads the new sorting or currency from it
        // on the next run. Other choice types still reset the page and run the search again.
        switch (selectedItem.getChoiceType()) {
            case SORTING:
                SortingValue sortingValue = (SortingValue) selectedItem;
                flightSearchBase.setSortingValue(sortingValue);
                flightAvailabilitiesUseCase.setSearchType(SearchType.SORT);
                break;
            case CURRENCY:
                CurrencyFilterValue currencyOptionValue = (CurrencyFilterValue) selectedItem;
                flightSearchBase.setCurrencyFilterValue(currencyOptionValue);
                flightAvailabilitiesUseCase.setSearchType(SearchType.CURRENCY);
                break;
        }
        // Page 1 makes the new order or currency load from the start. The details fragment is
        // restarted because the current selection may no longer be in the list.
        flightAvailabilitiesUseCase.setPage(1);
        ((FlightListActivity) getActivity()).restartDetailsFragment();
        executeUseCase(flightAvailabilitiesUseCase);
    }

    /**
     * Choosing the item that is already selected does nothing.
     */
    @Override
    public void onCurrentItemSelected(ChoiceItem selectedItem) {
    }

    @Override
    public void onApplyFilterSelected(List<Facet> facets) {
        // Facets go to the use case rather than the search. filtered lets the menu keep the filter
        // item when the result is empty.
        flightAvailabilitiesUseCase.setFilterFacets(facets);
        flightAvailabilitiesUseCase.setPage(1);
        flightAvailabilitiesUseCase.setSearchType(SearchType.FILTER);
        filtered = true;
        ((FlightListActivity) getActivity()).restartDetailsFragment();
        executeUseCase(flightAvailabilitiesUseCase);
    }

    @Override
    public void onReSearch(FlightSearch flightSearch, SearchType searchType) {
        // Forcing NORMAL_SEARCH makes onFinishUseCase skip its ID-search selection for the new
        // search.
        flightSearch.setSearchType(FlightSearchType.NORMAL_SEARCH);
        // The use case is cleared before it gets the new search, and filtered is reset since
        // earlier filters no longer apply.
        flightAvailabilitiesUseCase.clear();
        filtered = false;
        flightAvailabilitiesUseCase.setFlightSearchBase(flightSearch);
        flightAvailabilitiesUseCase.setSearchType(searchType);
        ((FlightListActivity) getActivity()).restartDetailsFragment();
        executeUseCase(flightAvailabilitiesUseCase);
    }


}
