/*
 * Shows the paged availability results of a destination-service search and lets the user sort,
 * filter, search again or open one result. onCreate builds the availability use case from the
 * search and configuration in the arguments or the saved state. onResume registers this fragment
 * as the use case's listener, and onFinishUseCase copies the use case's results and search into
 * the adapter, header, empty view and options menu on the UI thread. Scrolling to the end loads
 * the next page. Sorting, filtering and a new search restart at page 1 and run the same use case
 * again. The search object is held here and by the use case, and onFinishUseCase takes the use
 * case's copy back.
 */
package com.ixnerex.ticketstours.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ixnerex.commons.android.dialog.ChoiceItem;
import com.ixnerex.commons.android.dialog.ChoiceItemListener;
import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.gps.LocalizationManager;
import com.ixnerex.commons.android.permission.PermissionHelper;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.commons.util.LocalizationUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.loading.DespegarLoadingDialogBuilder;
import com.ixnerex.shopping.analytics.SearchType;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.filter.FilterItemListener;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.shopping.ui.NoResultsView;
import com.ixnerex.shopping.ui.SortingDialogFragment;
import com.ixnerex.shopping.ui.filter.FiltersDialogFragment;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;
import com.ixnerex.shopping.usecase.ShoppingSearchLoaderUseCase;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.DestinationSearchType;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.exception.TicketsToursErrorCode;
import com.ixnerex.ticketstours.usecase.DestinationServiceAvailabilityUseCase;
import com.jdroid.java.exception.AbstractException;

import java.util.List;

public class DestinationServiceListFragment extends AbstractListFragment<DestinationService> implements ChoiceItemListener<ChoiceItem>, FilterItemListener,
ReSearchBaseDialogFragment.ReSearchListener<DestinationServiceSearch> {

	/**
	 * The same key names the launch argument and the saved-state entry that hold the search.
	 */
	public static final String DESTINATION_SERVICE_SEARCH_EXTRA = "citySearchExtra";

	private NoResultsView noResultsView;
	private View pageLoadingFooter;
	private DestinationServiceAvailabilityAdapter destinationServiceAvailabilityAdapter;
	private DestinationServiceSearch destinationServiceSearch;
	private DestinationServiceAvailabilityUseCase destinationServiceAvailabilitiesUseCase;
	protected ShoppingSearchLoaderUseCase shoppingSearchLoaderUseCase;
	protected EmptyDefaultUseCaseListener shoppingSearchLoaderListener;
	private CurrentConfiguration currentConfiguration;
	private View destinationServiceSearchHeader;
	private TextView researchHeaderCity;
	private GeoLocation lastLocation;
	private PermissionHelper locationPermissionHelper;
	/**
	 * Set when filters are applied and cleared by a new search, so onPrepareOptionsMenu can keep
	 * the filter item visible when a filter leaves no results.
	 */
	private boolean filtered = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained instance keeps the use cases, the adapter data and these fields across
		// configuration changes.
		this.setRetainInstance(true);

		this.currentConfiguration = (CurrentConfiguration) this.getArgument("currentConfiguration");
		// A saved search takes priority over the launch argument, so changes made after launch,
		// such as a new search or a sort, are restored.
		if (savedInstanceState != null) {
			this.destinationServiceSearch = (DestinationServiceSearch) savedInstanceState.getSerializable(DESTINATION_SERVICE_SEARCH_EXTRA);
		} else {
			this.destinationServiceSearch = (DestinationServiceSearch) this.getArgument(DESTINATION_SERVICE_SEARCH_EXTRA);
		}
		// The search's location becomes the cached location that getLocation and
		// checkLocationAvailable try before the device. It stays null if the search has none.
		this.lastLocation = this.destinationServiceSearch.getGeoLocation();
		this.destinationServiceAvailabilitiesUseCase = new DestinationServiceAvailabilityUseCase();
		this.destinationServiceAvailabilitiesUseCase.setCurrentConfiguration(this.currentConfiguration);
		this.destinationServiceAvailabilitiesUseCase.setSearch(this.destinationServiceSearch);

		this.shoppingSearchLoaderUseCase = new ShoppingSearchLoaderUseCase();
		this.shoppingSearchLoaderListener = new EmptyDefaultUseCaseListener();

		// This helper gets the fragment's resume and permission-result callbacks forwarded to it
		// below.
		this.locationPermissionHelper = PermissionHelper.createLocationPermissionHelper(this);
		this.locationPermissionHelper.setPermissionRationaleMessageResId(R.string.shpLocationPermissionRationaleMessage);

		this.setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.tkt_destination_service_list_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed = true;
		if (item.getItemId() == R.id.menuFilter) {
			// The dialog gets the use case's current facets, and the user's choice comes back
			// through onApplyFilterSelected.
			FiltersDialogFragment.show(this, TicketsToursAppModule.get(), this.destinationServiceAvailabilitiesUseCase.getFilterFacets());
		} else if (item.getItemId() == R.id.menuOrder) {
			// The chosen sort comes back through onNewItemSelected, which this fragment implements
			// as a ChoiceItemListener.
			SortingDialogFragment.show(this, this.destinationServiceAvailabilitiesUseCase.getSorting().getValues(),
					this.destinationServiceAvailabilitiesUseCase.getSortingValue(), R.string.shpSortBy, TicketsToursAppModule.get());
		} else {
			consumed = false;
		}
		return consumed;
	}

	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.tkt_list_fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.noResultsView = (NoResultsView) this.findView(R.id.destinationServiceEmptyView);

		this.pageLoadingFooter = this.inflate(R.layout.loading_footer);
		this.pageLoadingFooter.setVisibility(View.GONE);
		// The footer is not selectable and starts hidden; onFinishUseCase shows it only while more
		// pages remain.
		this.getListView().addFooterView(this.pageLoadingFooter, null, false);
		this.destinationServiceAvailabilityAdapter = new DestinationServiceAvailabilityAdapter(this.getActivity(), this.currentConfiguration);
		this.getListView().setAdapter(this.destinationServiceAvailabilityAdapter);
		this.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {

			// Holds the last scroll state, so a page loads only while the list is scrolling and
			// not on onScroll calls made while idle.
			private int scrollState;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				this.scrollState = scrollState;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The end is reached when the last visible row meets the total row count, which
				// includes the footer. For example, first row 20 with 8 rows visible against a
				// total of 28 gives 28 >= 28, so the next page loads.
				if ((this.scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) && ((firstVisibleItem + visibleItemCount) >= totalItemCount)) {
					// The in-progress check stops repeated scroll events from requesting the same
					// page twice. The last-page check stops requests past the end.
					if (!DestinationServiceListFragment.this.destinationServiceAvailabilitiesUseCase.isInProgress() && !DestinationServiceListFragment.this.destinationServiceAvailabilitiesUseCase.isLastPage()) {
						DestinationServiceListFragment.this.destinationServiceAvailabilitiesUseCase.setPage(DestinationServiceListFragment.this.destinationServiceAvailabilitiesUseCase.getPage() + 1);
						DestinationServiceListFragment.this.executeUseCase(DestinationServiceListFragment.this.destinationServiceAvailabilitiesUseCase);
					}
				}
			}
		});

		// The cast requires the host to be an AppCompatActivity that has a support action bar;
		// otherwise this fails.
		AppCompatActivity activity = (AppCompatActivity) this.getActivity();
		activity.getSupportActionBar().setElevation(0);

		this.destinationServiceSearchHeader = this.findView(R.id.tktReSearchHeader);
		this.destinationServiceSearchHeader.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For nearby searches the shared search object loses its city before the dialog
				// opens. manageEmptyView and setResearchHeaderCityName read this same object.
				if (DestinationServiceListFragment.this.destinationServiceSearch.getDestinationSearchType().equals(DestinationSearchType.NEARBY)) {
					DestinationServiceListFragment.this.destinationServiceSearch.setCity(null);
				}
				// The recent cities come from the search loader, which is run again on every
				// resume.
				ReSearchDestinationServicesDialogFragment.show(DestinationServiceListFragment.this, DestinationServiceListFragment.this.destinationServiceSearch,
						DestinationServiceListFragment.this.currentConfiguration, DestinationServiceListFragment.this.shoppingSearchLoaderUseCase.getLatestSearchedCities(false));
			}
		});
		this.researchHeaderCity = (TextView) this.findView(R.id.tktResearchCity);
	}

	@Override
	public void onItemSelected(DestinationService destinationService) {
		// Marks the row as selected and checked, records its id and type in the search, and hands
		// the host a 1-based position, so the third row sends 3. The host must be a
		// DestinationServiceListActivity.
		destinationService.setSelected(true);
		this.destinationServiceAvailabilityAdapter.setItemSelected(destinationService);
		int position = this.destinationServiceAvailabilityAdapter.getPosition(destinationService);
		this.getListView().setItemChecked(position, true);
		this.destinationServiceSearch.changeSelectedDestinationService(destinationService.getId());
		this.destinationServiceSearch.setDestinationServiceType(destinationService.getType());
		((DestinationServiceListActivity) this.getActivity()).onDestinationServiceSelected(this.currentConfiguration, this.destinationServiceSearch,
				this.destinationServiceAvailabilityAdapter.getPosition(destinationService) + 1);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The search loader and the availability search use different triggers, ALWAYS and ONCE.
		// This fragment is the listener for the availability results, and the loader uses an empty
		// listener.
		this.onResumeUseCase(this.shoppingSearchLoaderUseCase, this.shoppingSearchLoaderListener, FragmentHelper.UseCaseTrigger.ALWAYS);
		this.onResumeUseCase(this.destinationServiceAvailabilitiesUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
		this.locationPermissionHelper.onResume();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		this.locationPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onPause() {
		super.onPause();
		this.onPauseUseCase(this.shoppingSearchLoaderUseCase, this.shoppingSearchLoaderListener);
		// Listeners are detached in the same pairs that onResume attached.
		this.onPauseUseCase(this.destinationServiceAvailabilitiesUseCase, this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Resets the use case's notified mark when the fragment detaches from its activity.
		this.destinationServiceAvailabilitiesUseCase.markAsNotNotified();
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		// Once a filter leaves no results, the filter item stays available if facets exist and
		// sorting is hidden. Otherwise both items need results, so an empty unfiltered search
		// hides both.
		boolean hasResults = this.destinationServiceAvailabilitiesUseCase.getAvailability().size() > 0;
		boolean hasFilters = this.destinationServiceAvailabilitiesUseCase.hasFilterFacets();
		boolean hasSorting = this.destinationServiceAvailabilitiesUseCase.hasSorting();
		if (this.filtered && !hasResults) {
			menu.findItem(R.id.menuFilter).setVisible(hasFilters);
			menu.findItem(R.id.menuOrder).setVisible(false);
		} else {
			menu.findItem(R.id.menuOrder).setVisible(hasResults && hasSorting);
			menu.findItem(R.id.menuFilter).setVisible(hasResults && hasFilters);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(DESTINATION_SERVICE_SEARCH_EXTRA, this.destinationServiceSearch);
	}

	/**
	 * Picks the empty-state message. A nearby search without a city reports that no city was found
	 * for the location. Any other case names the first token of the city name. A nearby search
	 * uses its city's name, and other searches use the full city name.
	 */
	private void manageEmptyView() {
		if (this.destinationServiceAvailabilityAdapter.isEmpty()) {
			// The footer is hidden so no loading row shows under the empty view.
			this.pageLoadingFooter.setVisibility(View.GONE);
			String noDestinationAvailable;
			if (this.destinationServiceSearch.getDestinationSearchType().equals(DestinationSearchType.NEARBY)) {
				if (this.destinationServiceSearch.getCity() == null) {
					noDestinationAvailable = this.getString(R.string.tktNoCityFoundForThisLocation);
				} else {
					noDestinationAvailable = this.getString(R.string.tktNoResultForYourSearchIn, StringUtils.getFirstToken(this.destinationServiceSearch.getCity().getName()));
				}
			} else {
				noDestinationAvailable = this.getString(R.string.tktNoResultForYourSearchIn, StringUtils.getFirstToken(this.destinationServiceSearch.getCityFullName()));
			}
			this.noResultsView.show(noDestinationAvailable);
		} else {
			this.noResultsView.hide();
			// The list is made visible whenever the adapter has rows.
			this.getListView().setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onStartUseCase() {
		// Only the first page shows the blocking loading dialog. Later pages rely on the footer
		// row.
		if (this.destinationServiceAvailabilitiesUseCase.isFirstPage()) {
			this.showLoadingOnUIThread(new DespegarLoadingDialogBuilder().setLoadingMessage(this.getString(R.string.tktSearchDialog)));
		}
	}

	@Override
	public void onFinishUseCase() {
		// Every view change in this callback runs inside executeOnUIThread.
		this.executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				// The fragment takes the use case's search, so the header, the empty view and the
				// saved state all read the same object.
				DestinationServiceListFragment.this.destinationServiceSearch = DestinationServiceListFragment.this.destinationServiceAvailabilitiesUseCase.getSearch();
				if (DestinationServiceListFragment.this.destinationServiceAvailabilitiesUseCase.isFirstPage()) {
					// A first-page result scrolls the list back to the top.
					DestinationServiceListFragment.this.getListView().setSelectionAfterHeaderView();
				}
				// The adapter receives the use case's whole availability list with replaceAll, not
				// just the newest page.
				DestinationServiceListFragment.this.destinationServiceAvailabilityAdapter.replaceAll(DestinationServiceListFragment.this.destinationServiceAvailabilitiesUseCase.getAvailability());
				// The footer stays visible while more pages remain and hides on the last page.
				DestinationServiceListFragment.this.pageLoadingFooter
						.setVisibility(DestinationServiceListFragment.this.destinationServiceAvailabilitiesUseCase.isLastPage() ? View.GONE : View.VISIBLE);
				DestinationServiceListFragment.this.setResearchHeaderCityName();
				DestinationServiceListFragment.this.manageEmptyView();
				// Invalidating the menu makes onPrepareOptionsMenu recompute the filter and sort
				// items for the new results.
				DestinationServiceListFragment.this.getActivity().invalidateOptionsMenu();
				DestinationServiceListFragment.this.dismissLoading();
				DestinationServiceListFragment.this.destinationServiceSearchHeader.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * A nearby search with a blank full name shows the nearby label. Otherwise the header shows
	 * the full name if it is present, or else a name built from the city parts. That last branch
	 * needs a non-null city.
	 */
	private void setResearchHeaderCityName() {
		if (this.destinationServiceSearch.getDestinationSearchType().equals(DestinationSearchType.NEARBY) && !StringUtils.isNotBlank(this.destinationServiceSearch.getCityFullName())) {
			this.researchHeaderCity.setText(R.string.shpNearby);
		} else if (StringUtils.isNotBlank(this.destinationServiceSearch.getCityFullName())) {
			this.researchHeaderCity.setText(this.destinationServiceSearch.getCityFullName());
		} else {
			this.researchHeaderCity.setText(this.buildCityName());
		}
	}

	@Override
	public void onFinishFailedUseCase(AbstractException abstractException) {
		// Only the city-not-found error is handled here: it is tracked as no results, the list is
		// cleared and the empty view is shown. Every other error goes to the base handling.
		if (DefaultExceptionHandler.matchAnyErrorCode(abstractException, TicketsToursErrorCode.DESTINATION_SERVICES_SEARCH_CITY_NOT_FOUND_FOR_THIS_LOCATION)) {
			TicketsToursAppModule.get().getAnalyticsSender().trackDestinationServicesNoResults(DestinationServiceListFragment.this.destinationServiceSearch);
			this.executeOnUIThread(new Runnable() {

				@Override
				public void run() {
					DestinationServiceListFragment.this.destinationServiceAvailabilityAdapter.clear();
					DestinationServiceListFragment.this.manageEmptyView();
					DestinationServiceListFragment.this.getActivity().invalidateOptionsMenu();
					DestinationServiceListFragment.this.setResearchHeaderCityName();
					DestinationServiceListFragment.this.dismissLoadingOnUIThread();
				}
			});
		} else {
			super.onFinishFailedUseCase(abstractException);
		}
	}

	@Override
	public void onNewItemSelected(ChoiceItem selectedItem) {
		// Only a sorting choice changes the search. Any choice then restarts the results at page
		// 1.
		switch (selectedItem.getChoiceType()) {
		case SORTING:
			SortingValue sortingValue = (SortingValue) selectedItem;
			this.destinationServiceSearch.setSortingValue(sortingValue);
			break;
		default:
			break;
		}

		this.destinationServiceAvailabilitiesUseCase.setPage(1);
		// Unchecks the currently checked row before the list is refilled.
		this.getListView().setItemChecked(this.getListView().getCheckedItemPosition(), false);
		this.executeUseCase(this.destinationServiceAvailabilitiesUseCase);
	}

	@Override
	public void onCurrentItemSelected(ChoiceItem selectedItem) {
		// do nothing
	}

	@Override
	public void onApplyFilterSelected(List<Facet> facets) {
		// Applied facets go to the use case, and the results restart from page 1.
		this.destinationServiceAvailabilitiesUseCase.setFilterFacets(facets);
		this.destinationServiceAvailabilitiesUseCase.setPage(1);
		this.filtered = true;
		this.getListView().setItemChecked(this.getListView().getCheckedItemPosition(), false);
		this.executeUseCase(this.destinationServiceAvailabilitiesUseCase);
	}

	@Override
	public void onReSearch(DestinationServiceSearch search, SearchType searchType) {
		// A nearby search runs only when a location is available. Otherwise nothing changes and no
		// search starts.
		if (!search.getDestinationSearchType().equals(DestinationSearchType.NEARBY) || this.checkLocationAvailable()) {
			// Clears the use case's previous state and the filter flag, so the new search starts
			// fresh.
			this.destinationServiceAvailabilitiesUseCase.clear();
			this.filtered = false;
			// A nearby search without a location gets the cached location or, failing that, the
			// device location.
			if (search.getDestinationSearchType().equals(DestinationSearchType.NEARBY) && (search.getGeoLocation() == null)) {
				search.setGeoLocation(this.getLocation());
			}
			this.destinationServiceSearch = search;
			this.destinationServiceAvailabilitiesUseCase.setSearch(search);
			this.getListView().setItemChecked(this.getListView().getCheckedItemPosition(), false);
			this.executeUseCase(this.destinationServiceAvailabilitiesUseCase);
		}
	}

	/**
	 * Returns the cached location if there is one. Otherwise it wraps the LocalizationManager's
	 * current location.
	 */
	private GeoLocation getLocation() {
		return (this.lastLocation != null) ? this.lastLocation : new GeoLocation(LocalizationManager.get().getLocation());
	}

	/**
	 * A cached location counts as available. Without location permission, the helper's toast path
	 * runs and the result is false. With permission, the result is whatever
	 * LocalizationUtils.hasLocation reports.
	 */
	private boolean checkLocationAvailable() {
		boolean available = false;
		if (this.lastLocation != null) {
			available = true;
		} else if (!this.locationPermissionHelper.checkPermission()) {
			LocalizationUtils.showLocationNotFoundToastWhenPermissionGranted(this.locationPermissionHelper);

		} else {
			available = LocalizationUtils.hasLocation();
		}
		return available;
	}

	/**
	 * This is not a framework override, so the host has to call it. It sets RESULT_OK with the
	 * configuration but does not finish the activity.
	 */
	public void onBackPressed() {
		Intent returnIntent = new Intent();
		returnIntent.putExtra("currentConfiguration", this.currentConfiguration);
		this.getActivity().setResult(Activity.RESULT_OK, returnIntent);
	}

	/**
	 * Joins the city name, state and country with ", " and skips blank parts. For example, name
	 * "A", a blank state and country "C" give "A, C". The search must have a non-null city.
	 */
	private String buildCityName() {
		StringBuilder sb = new StringBuilder();
		CityMapi city = this.destinationServiceSearch.getCity();
		if (StringUtils.isNotBlank(city.getName())) {
			sb.append(city.getName());
		}
		if (StringUtils.isNotBlank(city.getStateName())) {
			if (StringUtils.isNotBlank(city.getName())) {
				sb.append(",");
				sb.append(" ");
			}
			sb.append(city.getStateName());
		}
		if (StringUtils.isNotBlank(city.getCountryName())) {
			if (StringUtils.isNotBlank(city.getName()) || StringUtils.isNotBlank(city.getStateName())) {
				sb.append(",");
				sb.append(" ");
			}
			sb.append(city.getCountryName());
		}
		return sb.toString();
	}
}
