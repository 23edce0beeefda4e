/*
 * Shows flight search results in a paged list driven by one availability use case, which the
 * fragment registers on resume, unregisters on pause and reloads into the adapter and header each
 * time it finishes. Filter, sort and currency choices and the re-search dialogs all change the
 * search held by that use case, reset it to page 1 and run it again, while scrolling to the bottom
 * asks for the next page. After a round-trip first page, a second use case fetches nearby-date
 * offers shown above the list; clicking one re-searches and keeps the previous search so the
 * toolbar back arrow can restore it. Picking an itinerary opens booking directly or first runs an
 * upselling use case whose result opens the upselling or booking screen. Search, expiry and
 * calendar-offer state are saved in the instance bundle and read back in onCreate.
 */
package com.ixnerex.flights.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.dialog.ChoiceItem;
import com.ixnerex.commons.android.dialog.ChoiceItemListener;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.android.loading.LoadingLayout;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.commons.android.utils.ShareUtils;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.commons.firebase.remoteconfig.FirebaseRemoteConfigHelper;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.commons.ui.DefaultChoiceItemDialogFragment;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.loading.DespegarLoadingDialogBuilder;
import com.ixnerex.core.ui.widgets.quickreturn.QuickReturnLayout;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.flights.R;
import com.ixnerex.flights.analytics.FlightsAvailabilityTrackeable;
import com.ixnerex.flights.api.exception.FlightsErrorCode;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.FlightSearchMulti;
import com.ixnerex.flights.domain.FlightSearchType;
import com.ixnerex.flights.domain.IBaseFlightAvailability;
import com.ixnerex.flights.domain.TripType;
import com.ixnerex.flights.domain.calendaroffers.CalendarThreeDaysOffers;
import com.ixnerex.flights.ui.booking.FlightBookingActivity;
import com.ixnerex.flights.ui.calendaroffers.DaysOffersItemView;
import com.ixnerex.flights.ui.calendaroffers.DaysOffersOnClickListener;
import com.ixnerex.flights.ui.calendaroffers.DaysOffersView;
import com.ixnerex.flights.ui.pricealerts.CreateFlightPriceAlertActivity;
import com.ixnerex.flights.uri.FlightsUriGenerator;
import com.ixnerex.flights.usecase.AbstractFlightAvailabilityUseCase;
import com.ixnerex.flights.usecase.FlightAvailabilitiesBusquetsUseCase;
import com.ixnerex.flights.usecase.FlightAvailabilitiesUseCase;
import com.ixnerex.flights.usecase.FlightCalendarThreeDaysOffersUseCase;
import com.ixnerex.flights.usecase.UpsellingUseCase;
import com.ixnerex.flights.usecase.wishlist.FlightWishListUseCaseManager;
import com.ixnerex.flights.util.FlightDateUtils;
import com.ixnerex.promotions.PromotionsApi;
import com.ixnerex.sbox.api.SboxApi;
import com.ixnerex.shopping.analytics.SearchType;
import com.ixnerex.shopping.analytics.remoteconfig.ShoppingRemoteConfigParameter;
import com.ixnerex.shopping.domain.currencies.CurrencyFilterValue;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.filter.FacetValue;
import com.ixnerex.shopping.domain.filter.FilterItemListener;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;
import com.ixnerex.shopping.domain.pricealerts.PriceAlertFlight;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.shopping.ui.NoResultsView;
import com.ixnerex.shopping.ui.SortingDialogFragment;
import com.ixnerex.shopping.ui.filter.FiltersDialogFragment;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;
import com.ixnerex.shopping.usecase.ShoppingSearchLoaderUseCase;
import com.ixnerex.shopping.util.ShoppingStringsUtils;

import java.util.List;

/**
 * Acts as the listener for the availability use case, the list adapters, the choice, filter and
 * re-search dialogs, the calendar offers view and the direct-flight selection, so all of these
 * call back into one instance and change the same shared fields.
 */
public class FlightListFragment extends AbstractFragment implements FlightAvailabilitySelectionListener, ChoiceItemListener<ChoiceItem>, FilterItemListener,
		ReSearchBaseDialogFragment.ReSearchListener<FlightSearch>, FlightsAvailabilityTrackeable, DaysOffersOnClickListener, FlightDirectTypeSearchSelectionListener {

	/**
	 * Argument and saved-state key for the search; onCreate reads it from the arguments on a fresh
	 * start and from the saved bundle when the fragment is re-created.
	 */
	public static final String FLIGHT_SEARCH_EXTRA = "flightSearchExtra";
	/**
	 * Optional argument; when present it is handed to the availability use case, drives the
	 * first-page preselection for id searches and turns sharing off.
	 */
	public static final String SINGLE_FLIGHT_AVAILABILITY = "singleFlightAvailability";
	/**
	 * Outbound and inbound choice indexes for the single availability; they are only read when
	 * SINGLE_FLIGHT_AVAILABILITY is present.
	 */
	public static final String SINGLE_FLIGHT_AVAILABILITY_OUTBOUND_CHOICE = "singleFlightAvailabilityOutboundChoice";
	public static final String SINGLE_FLIGHT_AVAILABILITY_INBOUND_CHOICE = "singleFlightAvailabilityInboundChoice";
	/**
	 * Optional argument; when non-null, onViewCreated makes the
	 * reselectForFlightNotAvailableWarning view visible.
	 */
	public static final String ORIGINAL_PRICE_EXTRA = "originalPriceExtra";
	/**
	 * Saved-state key only; the value comes from the use case after each load and onResume
	 * compares it with the clock.
	 */
	public static final String ITINERARY_EXPIRATION_TIME = "itineraryExpirationtime";
	public static final String THREE_DAYS_OFFERS_DIALOG_IS_CLOSED = "threeDaysOffersDialogIsClosed";
	/**
	 * Saved-state keys for calendar-offer state, so a re-created fragment keeps the remote-config
	 * flag, last best price, click count and back-navigation search instead of reading them again.
	 */
	private static final String CALENDAR_OFFERS_TURNED_ON = "calendarOffersIsTurnedOn";
	private static final String CALENDAR_OFFERS_LAST_VALID_BEST_PRICE = "calendarOffersLastValidBestPrice";
	private static final String CALENDAR_OFFERS_RECURSIVE_RESEARCH_COUNT = "calendarOffersRecursiveResearchCount";
	private static final String FLIGHT_PRE_CALENDAR_OFFERS_SEARCH = "flightPreCalendarOffersSearch";
	/**
	 * Criteria of the stops facet: passed to the filters dialog as the facet to expand and matched
	 * case-insensitively in onSelectedDirectTypeSearch.
	 */
	private final static String FLG_STOPS_EXPANDED_FACET_TAG = "stops";

	/**
	 * Current search; after each successful load it is replaced by the use case's search, so it
	 * reflects re-searches and is what gets saved to the bundle.
	 */
	protected FlightSearchBase flightSearchBase;
	protected CurrentConfiguration currentConfiguration;
	/**
	 * Adapters are built once and kept across view re-creation because the instance is retained;
	 * only the one matching the trip type is used.
	 */
	private AbstractFlightListAdapter flightAvailabilityAdapter;
	private AbstractFlightListAdapter flightAvailabilityMultiAdapter;
	protected ListView flightListView;
	private NoResultsView noResultsView;
	/**
	 * Copy of the search taken just before a calendar-offer re-search; the toolbar navigation
	 * click re-runs it instead of leaving and then clears it.
	 */
	private FlightSearch lastPreCalendarOffersSearch;

	/**
	 * Rebuilt after each first-page load; null hides the share menu item.
	 */
	private Intent shareIntent;
	/**
	 * Expiry of the loaded itineraries in milliseconds, compared with System.currentTimeMillis();
	 * null means the results are treated as never expiring.
	 */
	private Long itineraryExpirationTime;
	private DaysOffersView daysOffersView;

	/**
	 * Set once the user closes the offers panel; while true, onFinishUseCase requests no further
	 * offers.
	 */
	private Boolean threeDaysOffersDialogIsClosed = false;
	private Boolean isCalendarOffersTurnedOn = false; // Set from remote config
	/**
	 * Last positive best price from an offers response, reported with calendar analytics; a zero
	 * or negative best price keeps the previous value.
	 */
	private Long calendarOfferLastBestPrice;
	/**
	 * Count of consecutive calendar-offer clicks; any other kind of re-search resets it to 0.
	 */
	private Integer recursiveCalendarOffersResearchCount = 0;

	protected ViewGroup flightReSearchHeaderView;

	/**
	 * List footer that stays visible while more pages remain.
	 */
	private ViewGroup pageLoadingFooter;
	private EmptyDefaultUseCaseListener shoppingSearchLoaderListener;
	private CalendarThreeDaysOffersUseCaseListener calendarThreeDaysOffersUseCaseListener;
	private UpsellingUseCaseListener upsellingUseCaseListener;
	private FlightCalendarThreeDaysOffersUseCase calendarThreeDaysOffersUseCase;
	/**
	 * Built afresh for each selection that has upselling and null until the first one, yet it is
	 * still passed to the register and unregister calls in onResume and onPause.
	 */
	private UpsellingUseCase upsellingUseCase;
	private LoadingLayout upsellingLoadingLayout;

	/**
	 * Created together with the single-trip adapter in onViewCreated and left null for
	 * multi-destination searches, hence the null checks in the lifecycle methods.
	 */
	protected FlightWishListUseCaseManager flightWishListUseCaseManager;

	// Optional
	private Long originalPrice;
	private IBaseFlightAvailability singleFlightAvailability;
	private Integer singleFlightAvailabilityOutboundChoice;
	private Integer singleFlightAvailabilityInboundChoice;
	private View daysOffHeader;

	// The controller
	protected AbstractFlightAvailabilityUseCase flightAvailabilitiesUseCase;
	/**
	 * Registered on resume; here it is only read for the latest searched cities offered by the
	 * cities re-search dialog.
	 */
	private ShoppingSearchLoaderUseCase shoppingSearchLoaderUseCase;
	/**
	 * Only looked up when originalPrice is set, so it can stay null; onReSearch checks it before
	 * hiding it.
	 */
	private View reselectForFlightNotAvailableWarning;

	/**
	 * True from an applied filter until the next re-search; with zero results it keeps the filter
	 * menu item visible so the filter can be changed.
	 */
	private boolean filtered = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retained across configuration changes, so the adapters, use cases and listeners survive
		// while onViewCreated rebuilds the views.
		setRetainInstance(true);
		// Read on every creation, unlike the calendar flag, which is read only on a fresh start
		// and restored otherwise.
		Boolean isBusquetsActivated = FirebaseRemoteConfigHelper.getBoolean(ShoppingRemoteConfigParameter.AND_FLG_BUSQUETS_ACTIVATED);
		currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();
		originalPrice = getArgument(ORIGINAL_PRICE_EXTRA);
		singleFlightAvailability = getArgument(SINGLE_FLIGHT_AVAILABILITY);
		// The choice indexes only mean something with a single availability, so they stay null
		// otherwise.
		if (singleFlightAvailability != null) {
			singleFlightAvailabilityOutboundChoice = getArgument(SINGLE_FLIGHT_AVAILABILITY_OUTBOUND_CHOICE);
			singleFlightAvailabilityInboundChoice = getArgument(SINGLE_FLIGHT_AVAILABILITY_INBOUND_CHOICE);
		}
		// The saved bundle wins over the arguments because the search saved there includes any
		// re-search made since the fragment was created.
		if (savedInstanceState != null) {
			flightSearchBase = (FlightSearchBase) savedInstanceState.getSerializable(FlightListFragment.FLIGHT_SEARCH_EXTRA);
			itineraryExpirationTime = (Long) savedInstanceState.getSerializable(FlightListFragment.ITINERARY_EXPIRATION_TIME);
			threeDaysOffersDialogIsClosed = (Boolean) savedInstanceState.getSerializable(FlightListFragment.THREE_DAYS_OFFERS_DIALOG_IS_CLOSED);
			isCalendarOffersTurnedOn = (Boolean) savedInstanceState.getSerializable(FlightListFragment.CALENDAR_OFFERS_TURNED_ON);
			// This value and the expiry are written only when non-null, so a missing key restores
			// them as null here.
			calendarOfferLastBestPrice = (Long) savedInstanceState.getSerializable(FlightListFragment.CALENDAR_OFFERS_LAST_VALID_BEST_PRICE);
			recursiveCalendarOffersResearchCount = (Integer) savedInstanceState.getSerializable(FlightListFragment.CALENDAR_OFFERS_RECURSIVE_RESEARCH_COUNT);
			lastPreCalendarOffersSearch =(FlightSearch) savedInstanceState.getSerializable(FlightListFragment.FLIGHT_PRE_CALENDAR_OFFERS_SEARCH);
		} else {
			flightSearchBase = getArgument(FlightListFragment.FLIGHT_SEARCH_EXTRA);
			isCalendarOffersTurnedOn = FirebaseRemoteConfigHelper.getBoolean(ShoppingRemoteConfigParameter.AND_FLG_CALENDAR_OFFERS_ACTIVATED);
		}

		// The busquets use case is chosen only when its flag is on and the search has a back date;
		// for example a one-way search with no back date always gets the plain use case.
		if (isBusquetsActivated && flightSearchBase.getBackDate() != null) {
			flightAvailabilitiesUseCase = createFlightAvailabilityBusquetsUseCase();
		} else {
			flightAvailabilitiesUseCase = createFlightAvailabilityUseCase();
		}
		// The use case needs the search, configuration and single availability before onResume
		// registers it.
		flightAvailabilitiesUseCase.setFlightSearchBase(flightSearchBase);
		flightAvailabilitiesUseCase.setCurrentConfiguration(currentConfiguration);
		flightAvailabilitiesUseCase.setSingleFlightAvailability(singleFlightAvailability);
		shoppingSearchLoaderUseCase = new ShoppingSearchLoaderUseCase();
		// These listener instances are created once and passed to each register call and to its
		// matching unregister call.
		shoppingSearchLoaderListener = new EmptyDefaultUseCaseListener();
		calendarThreeDaysOffersUseCase = new FlightCalendarThreeDaysOffersUseCase();
		calendarThreeDaysOffersUseCaseListener = new CalendarThreeDaysOffersUseCaseListener(this);
		upsellingUseCaseListener = new UpsellingUseCaseListener();
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.flg_flight_list_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.menuPriceAlert) {
			trackFlightCreatePriceAlert();
			// The price alert item is hidden for multi-destination trips in onPrepareOptionsMenu,
			// so the search here is cast to the single-route FlightSearch.
			FlightSearch flightSearch = (FlightSearch) flightSearchBase;
			// When the origin or destination is an airport, its city code and city name are sent
			// instead of the place id and name.
			String fromIATA = flightSearch.isFromAirport() ? flightSearch.getFromAirportCityCode() : flightSearch.getFromId();
			String fromName = flightSearch.isFromAirport() ? flightSearch.getFromAirportCityName() : flightSearch.getFromName();
			String destinationIATA = flightSearch.isDestinationAirport() ? flightSearch.getDestinationAirportCityCode() : flightSearch.getDestinationId();
			String destinationName = flightSearch.isDestinationAirport() ? flightSearch.getDestinationAirportCityName() : flightSearch.getDestinationName();
			// The final argument is true only for one-way trips.
			PriceAlert priceAlert =
					PriceAlertFlight.createFlightPriceAlertWithOriginAndDestination(CoreAndroidApplication.get().getSite(), fromIATA, fromName, destinationIATA, destinationName,
							flightSearch.getTripType().equals(TripType.ONE_WAY));
			CreateFlightPriceAlertActivity.startForResult(getActivity(), 0, priceAlert);
			return true;
		} else if (id == R.id.menuFilter) {
			trackOpenFilter();
			// The filters dialog reports back through onApplyFilterSelected.
			FiltersDialogFragment.show(this, FlightsAppModule.get(), flightAvailabilitiesUseCase.getFilterFacets(), FLG_STOPS_EXPANDED_FACET_TAG);
			return true;
		} else if (id == R.id.menuOrder) {
			trackOrder();
			// The sorting and currency dialogs both report back through onNewItemSelected.
			SortingDialogFragment.show(this, flightAvailabilitiesUseCase.getSorting().getValues(), flightAvailabilitiesUseCase.getSortingValue(), R.string.shpSortBy,
					FlightsAppModule.get());
			return true;
		} else if (id == R.id.menuCurrencyFilter) {
			trackCurrencyOpen();
			DefaultChoiceItemDialogFragment.show(this, flightAvailabilitiesUseCase.getCurrencyFilter().getValues(), flightAvailabilitiesUseCase.getCurrencyFilterValue(), R.string.currency,
					FlightsAppModule.get());
			return true;
		} else if (id == R.id.share) {
			trackShare();
			// The share item is only visible when shareIntent is non-null, as set in
			// onPrepareOptionsMenu.
			ShareUtils.sendShareIntent(shareIntent, getString(R.string.shareWith));
			return true;
		}
		// Unhandled items return false so other handlers can take them.
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.flg_new_flight_list_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		flightListView = (ListView) findView(R.id.flights);
		noResultsView = (NoResultsView) findView(R.id.list_empty);
		// The empty view is hidden at the end of this method so that nothing shows before the
		// first result arrives.
		flightListView.setEmptyView(noResultsView);

		if (originalPrice != null) {
			reselectForFlightNotAvailableWarning = findView(R.id.reselectForFlightNotAvailableWarning);
			reselectForFlightNotAvailableWarning.setVisibility(View.VISIBLE);
		}

		// The footer is added as non-selectable and starts hidden; onFinishUseCase shows it while
		// more pages remain.
		pageLoadingFooter = (ViewGroup) inflate(R.layout.loading_footer);
		flightListView.addFooterView(pageLoadingFooter, null, false);
		pageLoadingFooter.setVisibility(View.GONE);
		upsellingLoadingLayout = (LoadingLayout) findView(R.id.loadingLayout);
		AbstractFlightListAdapter<?, ?> flightListAdapter;
		int headerId;
		// Multi-destination searches get their own adapter and header layout; each adapter is
		// created only once per retained instance.
		if (flightSearchBase.getTripType().equals(TripType.MULTIPLE_DESTINATION)) {
			if (flightAvailabilityMultiAdapter == null) {
				flightAvailabilityMultiAdapter = new FlightAvailabilityMultiAdapter(this, this);
			}
			flightListAdapter = flightAvailabilityMultiAdapter;
			headerId = R.layout.flg_redesign_flight_multi_search_results_header;
		} else {
			if (flightAvailabilityAdapter == null) {
				// The wish list manager must exist before createAdapter, which passes it to the
				// adapter.
				flightWishListUseCaseManager = new FlightWishListUseCaseManager(this, currentConfiguration, flightSearchBase);
				flightAvailabilityAdapter = createAdapter();
			}
			flightListAdapter = flightAvailabilityAdapter;
			// Re-attached on every view creation, not only when the manager is created.
			flightWishListUseCaseManager.setFragment(this);
			headerId = getHeaderId();
			// Only the single-trip adapter and the wish list manager restore state, matching what
			// onSaveInstanceState writes.
			if (savedInstanceState != null) {
				flightAvailabilityAdapter.onRestoreInstanceState(savedInstanceState);
				flightWishListUseCaseManager.onRestoreInstanceState(savedInstanceState);
			}
		}
		LayoutInflater inflater = getActivity().getLayoutInflater();
		daysOffHeader = inflater.inflate(R.layout.flg_calendar_offers_header, null, false);
		daysOffersView = (DaysOffersView) daysOffHeader.findViewById(R.id.daysOffersView);

		// The offers header is added before setAdapter, which older ListView versions require for
		// header views.
		flightListView.addHeaderView(daysOffHeader);
		flightListView.setAdapter(flightListAdapter);
		ViewGroup flightHeader = (ViewGroup) findView(R.id.flight_header);
		// The results header layout is inflated into the flight_header container, not into the
		// list.
		inflater.inflate(headerId, flightHeader, true);
		flightReSearchHeaderView = (ViewGroup) findView(R.id.flightReSearchHeader);
		initResearchListeners();
		QuickReturnLayout quickReturnLayout = (QuickReturnLayout) findView(R.id.quickReturnLayout);
		// Only a StickyListView gets the quick-return callbacks: the header's bottom becomes the
		// sticky line and its height goes to the adapter.
		if (flightListView instanceof StickyListView) {
			final StickyListView stickyListView = (StickyListView) flightListView;
			final AbstractFlightListAdapter<?, ?> adapter = flightListAdapter;
			quickReturnLayout.setOnHeaderChangeListener(new QuickReturnLayout.OnHeaderChangeListener() {
				@Override
				public void onHeaderPositionChange(QuickReturnLayout quickReturnLayout, int quickReturnHeaderBottom) {
					stickyListView.setStickyViewTopLine(quickReturnHeaderBottom);
				}

				@Override
				public void onHeaderHeightChange(QuickReturnLayout quickReturnLayout, int headerHeight) {
					adapter.setHeaderHeight(headerHeight);
				}
			});
		}
		// Paging: while the user is scrolling and the last row, footer included, is visible, the
		// next page is requested unless a load is running or the last page was reached.
		quickReturnLayout.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int scrollState;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				this.scrollState = scrollState;
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, final int totalItemCount) {
				// Example: 20 rows, first visible 15 and 5 visible gives 20 >= 20 and loads a
				// page; scrollState starts at SCROLL_STATE_IDLE, so layout-time scroll events do
				// not load anything.
				if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount >= totalItemCount) {
					if (!flightAvailabilitiesUseCase.isInProgress() && !flightAvailabilitiesUseCase.isLastPage()) {
						flightAvailabilitiesUseCase.setPage(flightAvailabilitiesUseCase.getPage() + 1);
						// Marked in progress before execution so later scroll events cannot
						// request the same page again.
						flightAvailabilitiesUseCase.markAsInProgress();
						UseCaseHelper.executeUseCase(flightAvailabilitiesUseCase);
					}
				}
			}
		});
		flightListView.getEmptyView().setVisibility(View.GONE);
		// The title is set from the destination city now and again after each load.
		String cityDescription = ShoppingStringsUtils.getCityNameFrom(flightSearchBase.getDestinationName());
		if (!cityDescription.isEmpty()) {
			getActivity().setTitle(getContext().getString(R.string.flgFlightsIn, cityDescription));
		}
		// Closing the panel sets the flag that stops onFinishUseCase from requesting offers; the
		// close is tracked only when both prices are known.
		daysOffersView.setOnCloseIconClickedListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				threeDaysOffersDialogIsClosed = true;
				hideDaysOffersView();
				if (flightAvailabilitiesUseCase.getLowestFareAmount() != null && calendarOfferLastBestPrice != null) {
					FlightsAppModule.get().getAnalyticsSender().trackCalendarOffersClose(flightAvailabilitiesUseCase.getLowestFareAmount(),calendarOfferLastBestPrice);
				}
			}
		});

		// For round trips, a pending calendar-offer search makes the arrow undo that re-search
		// with a dates re-search type; it is then cleared, so the next click goes back.
		getAppBar().setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//NOTE:: Backup of last recalendar research in case it is necessary to rollback.
				if(lastPreCalendarOffersSearch != null && flightSearchBase.getTripType().equals(TripType.ROUND_TRIP)) {
					onReSearch(lastPreCalendarOffersSearch, SearchType.RESEARCH_DATES);
					lastPreCalendarOffersSearch = null;
				} else {
				getActivity().onBackPressed();
				}
			}
		});
	}

	private void hideDaysOffersView() {
		daysOffersView.setVisibility(View.GONE);
	}

	/**
	 * Each of the three re-search buttons opens the Sbox flight search for multi-destination trips
	 * or when the remote switch is on, and otherwise opens its own dialog, which calls back
	 * onReSearch.
	 */
	protected void initResearchListeners() {
		findView(R.id.flightReSearchCities).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FlightsAppModule.get().getAnalyticsSender().trackFlightsReSearch("search-others");
				if (flightSearchBase.getTripType().equals(TripType.MULTIPLE_DESTINATION)) {
					startSboxFlightSearch(FlightListFragment.this.getContext());
				} else if (isABFlightReSearchToSbox()) {
					startSboxFlightSearch(FlightListFragment.this.getContext());
				} else {
					// The dialog is offered the latest searched cities loaded by the shopping
					// search loader.
					ReSearchFlightCitiesDialogFragment.show(FlightListFragment.this, (FlightSearch) flightSearchBase, currentConfiguration,
							shoppingSearchLoaderUseCase.getLatestSearchedCities(true));
				}
			}
		});
		findView(R.id.flightReSearchDates).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FlightsAppModule.get().getAnalyticsSender().trackFlightsReSearch("search-others");
				if (flightSearchBase.getTripType().equals(TripType.MULTIPLE_DESTINATION)) {
					startSboxFlightSearch(FlightListFragment.this.getContext());
				} else if (isABFlightReSearchToSbox()) {
					startSboxFlightSearch(FlightListFragment.this.getContext());
				} else {
					ReSearchFlightDatesDialogFragment.show(FlightListFragment.this, (FlightSearch) flightSearchBase);
				}
			}
		});
		findView(R.id.reSearchPassengers).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FlightsAppModule.get().getAnalyticsSender().trackFlightsReSearch("search-others");
				if (flightSearchBase.getTripType().equals(TripType.MULTIPLE_DESTINATION)) {
					startSboxFlightSearch(FlightListFragment.this.getContext());
				} else if (isABFlightReSearchToSbox()) {
					startSboxFlightSearch(FlightListFragment.this.getContext());
				} else {
					ReSearchFlightPassengersDialogFragment.show(FlightListFragment.this, (FlightSearch) flightSearchBase);
				}
			}
		});
	}

	/**
	 * True only when the remote config string equals "B"; any other value keeps the in-screen
	 * dialogs.
	 */
	private boolean isABFlightReSearchToSbox() {
		return "B".equals(FirebaseRemoteConfigHelper.getString(ShoppingRemoteConfigParameter.FLG_RESEARCH_TO_SBOX));
	}

	/**
	 * Nothing happens when the Sbox module is unavailable, leaving the user here; otherwise this
	 * activity finishes after the search screen is launched.
	 */
	private void startSboxFlightSearch(Context context) {
		if (SboxApi.isAvailable()) {
			startActivity(SboxApi.get().createFlightSearchIntent(context));
			getActivity().finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears any upselling spinner left over from a selection made before leaving the screen.
		upsellingLoadingLayout.setLoading(false);
		UseCaseHelper.registerUseCase(shoppingSearchLoaderUseCase, shoppingSearchLoaderListener, UseCaseTrigger.ALWAYS);
		// Expired results are not shown again: the list activity is restarted with clear-top for
		// the same search, and the other use cases are not registered.
		if (availabilityIsExpired()) {
			FlightListActivity.startWithClearTop(getActivity(), flightSearchBase);
		} else {
			if (flightWishListUseCaseManager != null) {
				flightWishListUseCaseManager.onResume();
			}
			// The availability and offers use cases use a once trigger; the upselling use case
			// uses a manual trigger and is executed only from onSelectedFlightAvailability.
			UseCaseHelper.registerUseCase(flightAvailabilitiesUseCase, this, UseCaseTrigger.ONCE);
			UseCaseHelper.registerUseCase(calendarThreeDaysOffersUseCase, calendarThreeDaysOffersUseCaseListener, UseCaseTrigger.ONCE);
			// upsellingUseCase is still null here if no itinerary with upselling has been selected
			// yet.
			UseCaseHelper.registerUseCase(upsellingUseCase, upsellingUseCaseListener, UseCaseTrigger.MANUAL);
			if (PromotionsApi.isAvailable()) {
				PromotionsApi.get().getPromotionsManager().registerForSearchResultsBanner(this, ProductType.FLIGHT, R.id.bannerContainer);
			}
		}
	}

	@Override
	public void onPause() {
		// Mirrors onResume, unregistering each use case with the same listener it was registered
		// with.
		super.onPause();
		if (flightWishListUseCaseManager != null) {
			flightWishListUseCaseManager.onPause();
		}
		UseCaseHelper.unregisterUseCase(shoppingSearchLoaderUseCase, shoppingSearchLoaderListener);
		UseCaseHelper.unregisterUseCase(flightAvailabilitiesUseCase, this);
		UseCaseHelper.unregisterUseCase(calendarThreeDaysOffersUseCase, calendarThreeDaysOffersUseCaseListener);
		UseCaseHelper.unregisterUseCase(upsellingUseCase, upsellingUseCaseListener);
		if (PromotionsApi.isAvailable()) {
			PromotionsApi.get().getPromotionsManager().unregisterForBanners(this);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		flightAvailabilitiesUseCase.markAsNotNotified();
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Each menu flag is read from the use case's latest results.
		boolean hasResults = flightAvailabilitiesUseCase.getTotalFlightsCount() > 0;
		boolean hasFilters = flightAvailabilitiesUseCase.hasFilterFacets();
		boolean hasSorting = flightAvailabilitiesUseCase.hasSorting();
		boolean hasAlternativeCurrency = flightAvailabilitiesUseCase.hasAlternativeCurrency();
		menu.findItem(R.id.menuPriceAlert).setVisible(!flightSearchBase.getTripType().equals(TripType.MULTIPLE_DESTINATION));
		// After filtering down to zero results, only the filter item can stay, and only if facets
		// exist; sort and currency need results.
		if (filtered && !hasResults) {
			menu.findItem(R.id.menuFilter).setVisible(hasFilters);
			menu.findItem(R.id.menuOrder).setVisible(false);
			menu.findItem(R.id.menuCurrencyFilter).setVisible(false);
		} else {
			// Otherwise each option needs results plus its own data; for example 12 flights and no
			// sorting shows filter and currency when they have data but hides sort.
			menu.findItem(R.id.menuOrder).setVisible(hasResults && hasSorting);
			menu.findItem(R.id.menuFilter).setVisible(hasResults && hasFilters);
			menu.findItem(R.id.menuCurrencyFilter).setVisible(hasResults && hasAlternativeCurrency);
		}
		MenuItem shareItem = menu.findItem(R.id.share);
		shareItem.setVisible(shareIntent != null ? true : false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(FLIGHT_SEARCH_EXTRA, flightSearchBase);
		outState.putSerializable(THREE_DAYS_OFFERS_DIALOG_IS_CLOSED, threeDaysOffersDialogIsClosed);
		outState.putSerializable(CALENDAR_OFFERS_TURNED_ON, isCalendarOffersTurnedOn);

		// Nullable values are written only when set, so a restore yields null for any that were
		// missing.
		if (calendarOfferLastBestPrice != null) {
			outState.putSerializable(CALENDAR_OFFERS_LAST_VALID_BEST_PRICE, calendarOfferLastBestPrice);
		}

		if (itineraryExpirationTime != null) {
			outState.putSerializable(ITINERARY_EXPIRATION_TIME, itineraryExpirationTime);
		}

		if (recursiveCalendarOffersResearchCount != null) {
			outState.putSerializable(CALENDAR_OFFERS_RECURSIVE_RESEARCH_COUNT, recursiveCalendarOffersResearchCount);
		}
		// Only the single-trip adapter saves state, matching the restore in onViewCreated.
		if (flightAvailabilityAdapter != null) {
			flightAvailabilityAdapter.onSaveInstanceState(outState);
		}
		if(lastPreCalendarOffersSearch != null) {
			outState.putSerializable(FLIGHT_PRE_CALENDAR_OFFERS_SEARCH, lastPreCalendarOffersSearch);
		}
		if (flightWishListUseCaseManager != null) {
			flightWishListUseCaseManager.onSaveInstanceState(outState);
		}
	}

	@Override
	public void onStartUseCase() {
		// The full-screen loading dialog is shown only for the first page; later pages rely on the
		// list footer.
		if (flightAvailabilitiesUseCase.isFirstPage()) {
			showLoadingOnUIThread(new DespegarLoadingDialogBuilder().setLoadingMessage(getString(R.string.flgFlightSearchDialog)));
		}
	}

	@Override
	public void onFinishUseCase() {
		// Offers are requested only for round trips on a first page with at least one cluster, and
		// only while the remote flag is on and the panel has not been closed.
		if (isCalendarOffersTurnedOn && !threeDaysOffersDialogIsClosed && TripType.ROUND_TRIP.equals(flightAvailabilitiesUseCase.getFlightSearchBase().getTripType())
				&& flightAvailabilitiesUseCase.isFirstPage() && !Lists.isNullOrEmpty(flightAvailabilitiesUseCase.getFlightAvailabilitiesClusters())) {
			// The offers use case gets the current lowest fare and currency, and later reports the
			// offers to compare against them.
			calendarThreeDaysOffersUseCase.setCurrentPrice(flightAvailabilitiesUseCase.getLowestFareAmount());
			calendarThreeDaysOffersUseCase.setCurrencyCode(flightAvailabilitiesUseCase.getCurrencyCode());
			calendarThreeDaysOffersUseCase.setFlightSearchBase(flightAvailabilitiesUseCase.getFlightSearchBase());
			UseCaseHelper.executeUseCase(calendarThreeDaysOffersUseCase);
		}

		// The rest of the work touches views, so it is posted to the UI thread.
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				// The search is taken from the use case because re-searches replace it there.
				flightSearchBase = flightAvailabilitiesUseCase.getFlightSearchBase();
				if (flightSearchBase.getTripType().equals(TripType.MULTIPLE_DESTINATION)) {
					// replaceAll is given the use case's whole cluster list, for the first page
					// and for later pages alike.
					flightAvailabilityMultiAdapter.replaceAll(flightAvailabilitiesUseCase.getFlightAvailabilitiesClusters());
					fillMultiHeader();
				} else {
					flightAvailabilityAdapter.replaceAll(flightAvailabilitiesUseCase.getFlightAvailabilitiesClusters());
					fillRedesignHeader();
				}
				itineraryExpirationTime = flightAvailabilitiesUseCase.getItineraryExpiration();
				// Only a new first page scrolls to the top, applies the id-search preselection and
				// rebuilds the share intent.
				if (flightAvailabilitiesUseCase.isFirstPage()) {
					// Posted, so the first row goes below the header once the list is laid out with the header's padding.
					flightListView.post(new Runnable() {
						@Override
						public void run() {
							flightListView.setSelection(0);
						}
					});
					if (FlightSearchType.ID_SEARCH.equals(flightSearchBase.getSearchType())) {
						if (singleFlightAvailability != null) {
							// Preselects row 0 with the outbound and inbound choices passed in the
							// arguments.
							flightAvailabilityAdapter.setInitialSelection(0, singleFlightAvailabilityOutboundChoice, singleFlightAvailabilityInboundChoice);
						}
					}
					updateShareIntent();
				}
				// The footer hides on the last page, so scrolling cannot reveal it again.
				pageLoadingFooter.setVisibility(flightAvailabilitiesUseCase.isLastPage() ? View.GONE : View.VISIBLE);
				// Menu visibility depends on the new counts, so the menu is invalidated to run
				// onPrepareOptionsMenu again.
				getActivity().invalidateOptionsMenu();
				findView(R.id.bannerContainer).setVisibility(View.VISIBLE);
				String cityDescription = ShoppingStringsUtils.getCityNameFrom(flightSearchBase.getDestinationName());
				if (StringUtils.isNotBlank(cityDescription)) {
					getAppBar().setTitle(getContext().getString(R.string.flgFlightsIn, cityDescription));
				}
				// The no-results text uses the first destination city's name, then the parsed city
				// name, and then the first destination city id.
				String firstDestinationCityName =
						flightSearchBase.getFirstDestinationCity() != null ? flightSearchBase.getFirstDestinationCity().getName() : cityDescription;
				noResultsView.setNoResultText(getString(R.string.flgNoResultForYourSearchIn, (StringUtils.isNotBlank(firstDestinationCityName) ? firstDestinationCityName
						: flightSearchBase.getFirstDestinationCityId())));
				dismissLoading();
			}
		});
	}

	@Override
	public void onFinishFailedUseCase(AbstractException abstractException) {
		// Errors that carry this code are replaced by a new exception with that code before the
		// default handling runs.
		if (DefaultExceptionHandler.matchAnyErrorCode(abstractException, FlightsErrorCode.FLIGHT_PLUS_HOTEL_INVALID_SEARCH)) {
			abstractException = FlightsErrorCode.FLIGHT_PLUS_HOTEL_INVALID_SEARCH.newErrorCodeException();
		}
		super.onFinishFailedUseCase(abstractException);
	}

	/**
	 * Builds a text share from the origin and destination names and the search URL, or sets it to
	 * null so the share item is hidden.
	 */
	private void updateShareIntent() {
		if (isShareEnabled()) {
			FlightSearch flightSearch = (FlightSearch) flightSearchBase;
			String fromCityName = flightSearch.getFromName();
			String destinationCityName = flightSearch.getDestinationName();
			String shareUrl = FlightsUriGenerator.getFlightSearchUrl(currentConfiguration, flightSearch, flightSearchBase);
			String shareTitle = getString(R.string.flgFlightListShareTitle);
			String shareDescription = getString(R.string.flgFlightListShareDescription, fromCityName, destinationCityName, shareUrl);
			shareIntent = ShareUtils.createShareTextContentIntent(shareTitle, shareDescription);
		} else {
			shareIntent = null;
		}
	}

	private boolean isShareEnabled() {
		// Sharing needs at least one flight, a single-route trip, and a search that is neither an
		// id search with a single availability nor a search opened from a URL.
		return flightAvailabilitiesUseCase.getTotalFlightsCount() > 0 && !flightSearchBase.getTripType().equals(TripType.MULTIPLE_DESTINATION)
				&& !(FlightSearchType.ID_SEARCH.equals(flightSearchBase.getSearchType()) && singleFlightAvailability != null)
				&& !FlightSearchType.NORMAL_SEARCH_FROM_URL.equals(flightSearchBase.getSearchType());
	}

	/**
	 * Subclasses can override these factories to supply other use case types.
	 */
	protected FlightAvailabilitiesBusquetsUseCase createFlightAvailabilityBusquetsUseCase() {
		return new FlightAvailabilitiesBusquetsUseCase();
	}

	protected FlightAvailabilitiesUseCase createFlightAvailabilityUseCase() {
		return new FlightAvailabilitiesUseCase();
	}

	/**
	 * One-way trips hide the return date and separator and show the departure with its day; other
	 * trips show both dates in short form.
	 */
	protected void fillRedesignHeader() {
		FlightSearch flightSearch = (FlightSearch) flightSearchBase;
		flightReSearchHeaderView.setVisibility(View.VISIBLE);
		((TextView) findView(R.id.departureCity)).setText(flightSearch.getFromId());
		((TextView) findView(R.id.arrivalCity)).setText(flightSearch.getDestinationId());
		((ImageView) findView(R.id.flightIcon)).setImageResource(R.drawable.shp_icon_airport_white);
		String dateText;
		if (flightSearch.getTripType().equals(TripType.ONE_WAY)) {
			dateText = FlightDateUtils.formatDayAndShortDate(flightSearch.getDepartureDate());
			findView(R.id.arrivalDate).setVisibility(View.GONE);
			findView(R.id.departureArrivalDateSeparator).setVisibility(View.GONE);
		} else {
			findView(R.id.arrivalDate).setVisibility(View.VISIBLE);
			((TextView) findView(R.id.arrivalDate)).setText(CoreDateUtils.formatShortFormLabel(flightSearch.getBackDate()));
			findView(R.id.departureArrivalDateSeparator).setVisibility(View.VISIBLE);
			dateText = CoreDateUtils.formatShortFormLabel(flightSearch.getDepartureDate());
		}
		((TextView) findView(R.id.departureDate)).setText(dateText);
		((TextView) findView(R.id.guestsCount)).setText(flightSearch.getPassengersCount().toString());
	}

	/**
	 * Fills the dates and passenger count of the multi-destination header; the city views are not
	 * set here.
	 */
	private void fillMultiHeader() {
		FlightSearchMulti flightSearch = (FlightSearchMulti) flightSearchBase;
		flightReSearchHeaderView.setVisibility(View.VISIBLE);
		findView(R.id.arrivalDate).setVisibility(View.VISIBLE);
		((TextView) findView(R.id.arrivalDate)).setText(CoreDateUtils.formatShortFormLabel(flightSearch.getBackDate()));
		findView(R.id.departureArrivalDateSeparator).setVisibility(View.VISIBLE);
		String dateText = CoreDateUtils.formatShortFormLabel(flightSearch.getDepartureDate());
		((TextView) findView(R.id.departureDate)).setText(dateText);
		((TextView) findView(R.id.guestsCount)).setText(String.valueOf(flightSearch.getPassengersCount()));
	}

	/**
	 * Reselecting the current choice does nothing.
	 */
	@Override
	public void onCurrentItemSelected(ChoiceItem newSelectedItem) {

	}

	@Override
	public void onNewItemSelected(ChoiceItem newSelectedItem) {
		// Stores the chosen sorting or currency on the search; any other choice type falls through
		// and reruns the unchanged search.
		switch (newSelectedItem.getChoiceType()) {
			case SORTING:
				SortingValue sortingValue = (SortingValue) newSelectedItem;
				flightSearchBase.setSortingValue(sortingValue);
				flightAvailabilitiesUseCase.setSearchType(SearchType.SORT);
				break;
			case CURRENCY:
				CurrencyFilterValue currencyOptionValue = (CurrencyFilterValue) newSelectedItem;
				flightSearchBase.setCurrencyFilterValue(currencyOptionValue);
				flightAvailabilitiesUseCase.setSearchType(SearchType.CURRENCY);
				break;
		}
		// Every change restarts from page 1.
		flightAvailabilitiesUseCase.setPage(1);
		UseCaseHelper.executeUseCase(flightAvailabilitiesUseCase);
	}

	@Override
	public void onApplyFilterSelected(List<Facet> facets) {
		flightAvailabilitiesUseCase.setFilterFacets(facets);
		flightAvailabilitiesUseCase.setPage(1);
		flightAvailabilitiesUseCase.setSearchType(SearchType.FILTER);
		// Marked as filtered so onPrepareOptionsMenu keeps the filter item when the filter yields
		// zero results.
		filtered = true;
		UseCaseHelper.executeUseCase(flightAvailabilitiesUseCase);
	}

	@Override
	public void onReSearch(FlightSearch flightSearch, SearchType searchType) {
		if (reselectForFlightNotAvailableWarning != null) {
			reselectForFlightNotAvailableWarning.setVisibility(View.GONE);
		}
		hideDaysOffersView();
		// Any re-search except a calendar-offer one clears the preview and clicked prices and
		// resets the click counter.
		if (!SearchType.CALENDAR_OFFERS_RESEARCH.equals(searchType)) {
			calendarThreeDaysOffersUseCase.setPreviewPrice(null);
			calendarThreeDaysOffersUseCase.setClickedPrice(null);
			recursiveCalendarOffersResearchCount = 0;
		}
		// The type is forced to normal, so id-search preselection and the type-based share rules
		// no longer apply.
		flightSearch.setSearchType(FlightSearchType.NORMAL_SEARCH);
		// clear drops the previous results and paging before the new search is set.
		flightAvailabilitiesUseCase.clear();
		filtered = false;
		// With no first destination city, the no-results text falls back to the parsed city name.
		flightSearch.setFirstDestinationCity(null);
		flightAvailabilitiesUseCase.setFlightSearchBase(flightSearch);
		flightAvailabilitiesUseCase.setSearchType(searchType);
		UseCaseHelper.executeUseCase(flightAvailabilitiesUseCase);
	}

	@Override
	public void onSelectedFlightAvailability(IBaseFlightAvailability flightAvailabilityBase, Integer outboundChoice, Integer inboundChoice, Integer selectedItemIndex) {
		// A single availability from an id search has no row in this list to point to.
		if (FlightSearchType.ID_SEARCH.equals(flightSearchBase.getSearchType())) {
			if (singleFlightAvailability != null) {
				// The single availability from an id search has no list index
				selectedItemIndex = null;
			}
		}
        // Multi-destination picks go straight to booking with the multi itinerary id; single-route
        // picks check upselling first.
        if (flightSearchBase instanceof FlightSearchMulti) {
			flightAvailabilityBase.setSelectedItineraryId(flightAvailabilityBase.getMultiItineraryId(outboundChoice, inboundChoice));
			startFlightBookingActivity(flightSearchBase, flightAvailabilityBase, outboundChoice, inboundChoice, selectedItemIndex);
		} else {
			flightAvailabilityBase.setSelectedItineraryId(flightAvailabilityBase.getItineraryId(outboundChoice, inboundChoice));
			if (flightAvailabilityBase.isUpsellingAvailable(outboundChoice, inboundChoice)) {
				// The previous upselling use case is unregistered and a new one built for each
				// selection, so its result belongs to this choice.
				UseCaseHelper.unregisterUseCase(upsellingUseCase, upsellingUseCaseListener);
				upsellingUseCase = new UpsellingUseCase();
				upsellingUseCase.setFlightSearch(flightSearchBase);
				upsellingUseCase.setFlightAvailabilityBase(flightAvailabilityBase);
				upsellingUseCase.setOutboundChoice(outboundChoice);
				upsellingUseCase.setInboundChoice(inboundChoice);
				upsellingUseCase.setSelectedItemIndex(selectedItemIndex);
				UseCaseHelper.registerUseCase(upsellingUseCase, upsellingUseCaseListener, UseCaseTrigger.MANUAL);
				UseCaseHelper.executeUseCase(upsellingUseCase);
			} else {
				startFlightBookingActivity(flightSearchBase, flightAvailabilityBase, outboundChoice, inboundChoice, selectedItemIndex);
			}
		}
	}

	private void startFlightBookingActivity(FlightSearchBase flightSearchBase, IBaseFlightAvailability flightAvailabilityBase, Integer outboundChoice, Integer inboundChoice,
			Integer selectedItemIndex) {
		FlightBookingActivity.start(getActivity(), flightSearchBase, flightAvailabilityBase, outboundChoice, inboundChoice, selectedItemIndex);
	}

	private boolean availabilityIsExpired() {
		// Example: expiry 1000 with the clock at 1001 returns true; with no expiry yet, the
		// results never expire.
		return itineraryExpirationTime != null && System.currentTimeMillis() > itineraryExpirationTime;
	}

	protected AbstractFlightListAdapter createAdapter() {
		// Passes flightListView, so it has to be called after the list view is looked up in
		// onViewCreated.
		return new FlightAvailabilityAdapter(this, this, this, flightWishListUseCaseManager, flightListView);
	}

	protected int getHeaderId() {
		return R.layout.flg_flight_search_results_header;
	}

	/**
	 * Analytics hooks: events for result rows use the "search-cluster" label, and menu and
	 * re-search events use "search-others".
	 */
	@Override
	public void trackFlightClusterSelectedToPurchase(Integer clusterSelectedToPurchase) {
		FlightsAppModule.get().getAnalyticsSender().trackFlightClusterSelectedToPurchase("search-cluster", clusterSelectedToPurchase);
	}

	@Override
	public void trackFlightNoClusterSelectedError() {
		FlightsAppModule.get().getAnalyticsSender().trackFlightNoClusterSelectedError("search-cluster");
	}

	@Override
	public void trackFlightItineraryDetailOpen() {
		FlightsAppModule.get().getAnalyticsSender().trackFlightItineraryDetailOpen("search-cluster");
	}

	@Override
	public void trackFlightItineraryDetailClose() {
		FlightsAppModule.get().getAnalyticsSender().trackFlightItineraryDetailClose("search-cluster");
	}

	@Override
	public void trackFlightRouteSelected() {
		FlightsAppModule.get().getAnalyticsSender().trackFlightRouteSelected("search-cluster");
	}

	@Override
	public void trackClickOnNotClickeableItineraryComponent(String componentName) {
		FlightsAppModule.get().getAnalyticsSender().trackClickOnNotClickeableItineraryComponent("search-cluster", componentName);
	}

	@Override
	public void trackCurrencyOpen() {
		FlightsAppModule.get().getAnalyticsSender().trackFlightsOpenCurrency("search-others");
	}

	@Override
	public void trackFlightCreatePriceAlert() {
		FlightsAppModule.get().getAnalyticsSender().trackFlightCreatePriceAlert("search-others");
	}

	@Override
	public void trackOpenFilter() {
		FlightsAppModule.get().getAnalyticsSender().trackFlightsOpenFilters("search-others");
	}

	@Override
	public void trackOrder() {
		FlightsAppModule.get().getAnalyticsSender().trackFlightsOpenOrder("search-others");
	}

	@Override
	public void trackShare() {
		FlightsAppModule.get().getAnalyticsSender().trackFlightResultsShare("search-others");
	}

	@Override
	public void onDayOfferItemClick(DaysOffersItemView clickedView) {
		// The search is copied before its dates are moved to the clicked offer, so the back arrow
		// can restore it; the previous and clicked prices are recorded and a calendar-offer
		// re-search runs.
		if (flightAvailabilitiesUseCase.getFlightSearchBase() instanceof FlightSearch) {
			FlightSearch flightSearch = (FlightSearch) flightAvailabilitiesUseCase.getFlightSearchBase();
			lastPreCalendarOffersSearch = new FlightSearch(currentConfiguration,FlightSearchType.NORMAL_SEARCH);
			lastPreCalendarOffersSearch.updateWith(flightSearch);
			flightSearch.setDepartureDate(clickedView.getDepartureDate());
			flightSearch.setBackDate(clickedView.getReturnDate());
			calendarThreeDaysOffersUseCase.setPreviewPrice(calendarThreeDaysOffersUseCase.getCurrentPrice());
			calendarThreeDaysOffersUseCase.setClickedPrice(clickedView.getPrice());
			if (flightAvailabilitiesUseCase.getLowestFareAmount() != null) {
				FlightsAppModule.get().getAnalyticsSender().trackCalendarOffersClicked(flightAvailabilitiesUseCase.getLowestFareAmount(), clickedView.getPrice());
			}
			// Example: a third consecutive click makes the count 3, which is tracked as recursive;
			// the first click is not.
			recursiveCalendarOffersResearchCount++;
			if (recursiveCalendarOffersResearchCount > 1) {
				FlightsAppModule.get().getAnalyticsSender().trackCalendarOffersRecursive(recursiveCalendarOffersResearchCount);
			}
			onReSearch(flightSearch, SearchType.CALENDAR_OFFERS_RESEARCH);
		}
	}

	@Override
	public void onSelectedDirectTypeSearch(){
		FlightsAppModule.get().getAnalyticsSender().trackDirectFlightPressSearch();
		// Selects only the "NONE" value of the stops facet and clears its other values; facets
		// with other criteria are unchanged, and without a stops facet the search reruns as it is.
		List<Facet> currentFacets = flightAvailabilitiesUseCase.getFilterFacets();
		for(Facet facet : currentFacets){
			if(StringUtils.equalsIgnoreCase(facet.getCriteria(),FLG_STOPS_EXPANDED_FACET_TAG)){
				for(FacetValue facetvalue : facet.getValues()){
					if(StringUtils.equalsIgnoreCase(facetvalue.getValue(),"NONE")){
						facetvalue.setSelected(true);
					}else{
						facetvalue.setSelected(false);
					}
				}
			}
		}
		flightAvailabilitiesUseCase.setFilterFacets(currentFacets);
		// Reruns as a filtered search from page 1, like onApplyFilterSelected.
		flightAvailabilitiesUseCase.setPage(1);
		flightAvailabilitiesUseCase.setSearchType(SearchType.FILTER);
		filtered = true;
		UseCaseHelper.executeUseCase(flightAvailabilitiesUseCase);
	}

	/**
	 * Inner class that reads the fragment's fields both through parent and directly.
	 */
	class CalendarThreeDaysOffersUseCaseListener implements DefaultUseCaseListener {

		private FlightListFragment parent;

		public CalendarThreeDaysOffersUseCaseListener(FlightListFragment parent) {
			this.parent = parent;
		}

		@Override
		public void onStartUseCase() {
		}

		@Override
		public void onFinishUseCase() {
			executeOnUIThread(new Runnable() {
				@Override
				public void run() {
					final CalendarThreeDaysOffers offers = parent.calendarThreeDaysOffersUseCase.getOffers();
					// Hidden first, so a null or empty response leaves the panel hidden.
					daysOffersView.setVisibility(View.GONE);
					if (offers != null && !offers.isEmpty()) {

						// Example: a best price of 0 keeps the earlier value, while 450 replaces
						// it.
						calendarOfferLastBestPrice = offers.getBestPriceAmount() > 0 ? offers.getBestPriceAmount() : calendarOfferLastBestPrice;
						daysOffersView.clearOffers();
						// Repopulated from scratch with this fragment as the click listener for
						// the offer items.
						daysOffersView.populateView(getContext(), offers, FlightListFragment.this);
						daysOffersView.setVisibility(View.VISIBLE);

						if(flightAvailabilitiesUseCase.getLowestFareAmount() != null) {
							final long bestPriceAmount =flightAvailabilitiesUseCase.getLowestFareAmount();
							// The offer type picks the analytics event: timeout, price changed, or
							// presented for any other type.
							switch (offers.getOfferType()) {
								case TIME_OUT:
									FlightsAppModule.get().getAnalyticsSender().trackCalendarOffersTimeoutError(bestPriceAmount, calendarOfferLastBestPrice);
									break;
								case PRICE_CHANGED:
									FlightsAppModule.get().getAnalyticsSender().trackCalendarOffersPriceChangedError(bestPriceAmount, calendarOfferLastBestPrice);
									break;
								default:
									FlightsAppModule.get().getAnalyticsSender().trackCalendarOffersPresented(bestPriceAmount, calendarOfferLastBestPrice);
									break;
							}
						}
					}
				}
			});
		}

		@Override
		public void onFinishFailedUseCase(AbstractException abstractException) {
		}

		@Override
		public void onUpdateUseCase() {
		}
	}

	/**
	 * Shows the upselling loading layout while the use case runs, then opens the upselling screen
	 * when items exist and booking otherwise.
	 */
	private class UpsellingUseCaseListener extends AndroidUseCaseListener {

		@Override
		protected FragmentIf getFragmentIf() {
			return FlightListFragment.this;
		}

		@Override
		public void onStartUseCase() {
			setLoadingOnUIThread(true);
		}

		@Override
		public Boolean goBackOnError(AbstractException abstractException) {
			// Errors from upselling keep the user on the results list.
			return false;
		}

		@Override
		public void onFinishFailedUseCase(AbstractException abstractException) {
			setLoadingOnUIThread(false);
			// The spinner is cleared before the default error handling runs.
			super.onFinishFailedUseCase(abstractException);
		}

		@Override
		public void onFinishUseCase() {
			FlightListFragment.this.executeOnUIThread(new Runnable() {
				@Override
				public void run() {
					if (upsellingUseCase.hasFlightUpsellingItems()) {
						FlightUpsellingActivity.start(FlightListFragment.this.getActivity(), upsellingUseCase.getFlightSearch(), upsellingUseCase.getFlightAvailabilityBase(), upsellingUseCase.getOutboundChoice(),
								upsellingUseCase.getInboundChoice(), upsellingUseCase.getSelectedItemIndex(), upsellingUseCase.getFlightUpsellingResponse());
					} else {
						startFlightBookingActivity(upsellingUseCase.getFlightSearch(), upsellingUseCase.getFlightAvailabilityBase(), upsellingUseCase.getOutboundChoice(),
								upsellingUseCase.getInboundChoice(), upsellingUseCase.getSelectedItemIndex());
					}
				}
			});
		}

		private void setLoadingOnUIThread(final boolean loading) {
			FlightListFragment.this.executeOnUIThread(new Runnable() {
				@Override
				public void run() {
					upsellingLoadingLayout.setLoading(loading);
				}
			});
		}
	}
}
