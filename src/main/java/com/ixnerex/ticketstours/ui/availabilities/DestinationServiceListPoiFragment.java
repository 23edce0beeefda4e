/*
 * Shows one tab of destination-service results as a list, loaded through an availability use case
 * whose search and display rules come from a serializable strategy. The parent fragment is cast to
 * a tab listener in onAttach. onCreate then registers this fragment with it for research
 * callbacks, and onDestroy removes it. onResume subscribes the fragment to both use cases and
 * onPause unsubscribes it, so it listens only between those two calls. Each new search from
 * onResearch clears the list and re-runs the use case; the start, finish and failure callbacks
 * switch the loading layout and choose between list, empty view and error view.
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
import com.ixnerex.commons.android.gps.LocalizationManager;
import com.ixnerex.commons.android.permission.PermissionHelper;
import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewAdapter;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.commons.loading.FragmentLoading;
import com.ixnerex.commons.loading.NonBlockingLoading;
import com.ixnerex.commons.util.LocalizationUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.shopping.analytics.SearchType;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.filter.FilterItemListener;
import com.ixnerex.shopping.ui.AnimatedLoadingLayout;
import com.ixnerex.shopping.ui.NoResultsView;
import com.ixnerex.shopping.usecase.ShoppingSearchLoaderUseCase;
import com.ixnerex.shopping.util.PermissionsValidator;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.DestinationSearchType;
import com.ixnerex.ticketstours.domain.DestinationServicePoi;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.exception.TicketsToursErrorCode;
import com.ixnerex.ticketstours.ui.map.DestinationServicePoiMapActivity;
import com.ixnerex.ticketstours.usecase.DestinationServicePoiAvailabilityUseCase;
import com.ixnerex.ticketstours.utils.DestinationServiceLocationUtils;

import java.util.List;

public class DestinationServiceListPoiFragment extends AbstractRecyclerFragment implements FilterItemListener,
		DestinationServiceAvailabilityListener, DestinationServicePoiRecyclerViewType.OnClickItemListener {

	/**
	 * Bundle key for the current search, written in onSaveInstanceState and read back in onCreate.
	 */
	public static final String DESTINATION_SERVICE_SEARCH_EXTRA = "citySearchExtra";
	
	/**
	 * Bundle key for the strategy, which is stored with putSerializable and so must be
	 * serializable.
	 */
	public static final String DESTINATION_SERVICE_STRATEGY = "strategyDestiantioService";
	
	/**
	 * Screen-origin value stamped on the search when the user picks an item.
	 */
	public static final String DESTINATION_SERVICE_SCREEN = "Listado";

	private DestinationServicePoiAvailabilityUseCase destinationServicePoiAvailabilityUseCase;
	
	private DestinationServiceSearch destinationServiceSearch;

	
	private PermissionHelper locationPermissionHelper;
	
	/**
	 * Supplies tab name, empty-view text and header text for this list; set by newInstance before
	 * the fragment is added.
	 */
	private AbstractDestinationServiceListStrategy strategy;
	
	private DestinationServicePoiRecyclerViewType destinationServicePoiRecyclerViewType;

	private DestinationServiceListHeaderViewType destinationServiceListHeaderViewType;
	
	private NoResultsView noResultsView;
	
	private DestinationServiceListTabListener destinationServiceListTabListener;
	
	protected ShoppingSearchLoaderUseCase shoppingSearchLoaderUseCase;
	
	protected EmptyDefaultUseCaseListener shoppingSearchLoaderListener;

	private AnimatedLoadingLayout animatedLoadingLayout;

	/**
	 * Key passed to the animated loading layout when its loader is initialised in onViewCreated.
	 */
	private final String LOADER_TICKETS_TOURS = "loader_ticketstours";

	/**
	 * Sets strategy and search directly on the instance rather than through arguments; they
	 * outlive recreation only through setRetainInstance and the saved-state bundle handled in
	 * onCreate and onSaveInstanceState.
	 */
	public static DestinationServiceListPoiFragment newInstance(DestinationServiceSearch destinationServiceSearch, AbstractDestinationServiceListStrategy strategy){
		DestinationServiceListPoiFragment fragment = new DestinationServiceListPoiFragment();
		fragment.setStrategy(strategy);
		fragment.setDestinationServiceSearch(destinationServiceSearch);
		return fragment;
	}
	
	private void setDestinationServiceSearch(DestinationServiceSearch destinationServiceSearch){
		this.destinationServiceSearch = destinationServiceSearch;
	}
	
	public void setStrategy(AbstractDestinationServiceListStrategy strategy) {
		this.strategy = strategy;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The parent fragment is expected to be the tab host; if the cast fails, the exception is
		// logged and the listener field is left unset.
		try
		{
			destinationServiceListTabListener = (DestinationServiceListTabListener) getParentFragment();
		} catch( ClassCastException e ){
			CoreAndroidApplication.get().getExceptionHandler().logHandledException(e);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps fields such as the strategy across configuration changes;
		// the bundle below restores them when the fragment is recreated from saved state.
		setRetainInstance(true);
		if(savedInstanceState != null){
			destinationServiceSearch = (DestinationServiceSearch) savedInstanceState.getSerializable(DESTINATION_SERVICE_SEARCH_EXTRA);
			strategy = (AbstractDestinationServiceListStrategy) savedInstanceState.getSerializable(DESTINATION_SERVICE_STRATEGY);
		}
		// A new use case is built on every onCreate and given the current search, whether it came
		// from newInstance or from the bundle.
		destinationServicePoiAvailabilityUseCase = new DestinationServicePoiAvailabilityUseCase();
		destinationServicePoiAvailabilityUseCase.setSearch(destinationServiceSearch);
		shoppingSearchLoaderUseCase = new ShoppingSearchLoaderUseCase();
		shoppingSearchLoaderListener = new EmptyDefaultUseCaseListener();
		locationPermissionHelper = PermissionHelper.createLocationPermissionHelper(this);
		locationPermissionHelper.setPermissionRationaleMessageResId(R.string.shpLocationPermissionRationaleMessage);
		setHasOptionsMenu(true);
		// Relies on onAttach having set the listener; Android calls onAttach before onCreate.
		destinationServiceListTabListener.addListener(this);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.tkt_destination_service_list_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the map item is handled: it records an analytics event, opens the map screen with
		// the same search and tab name, and returns true; any other item returns false.
		boolean isMapSelected = false;
		if (item.getItemId() == R.id.map) {
			TicketsToursAppModule.get().getAnalyticsSender().trackDestinationServicesPressMap(destinationServiceSearch, strategy.getNameTab());
			DestinationServicePoiMapActivity.start(getContext(), destinationServiceSearch, strategy.getNameTab());
			isMapSelected = true;
		}
		return isMapSelected;
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Of this menu only the map action is shown, and filter and order stay hidden.
		menu.findItem(R.id.map).setVisible(true);
		menu.findItem(R.id.menuFilter).setVisible(false);
		menu.findItem(R.id.menuOrder).setVisible(false);
		getAppBar().getMenu().setGroupVisible(0, true);
	}
	
	@Override
	public boolean shouldHideAppBar() {
		return true;
	}
	
	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.tkt_list_poi_fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.noResultsView = (NoResultsView)findView(R.id.destinationServiceEmptyView);
		animatedLoadingLayout = (AnimatedLoadingLayout) findView(R.id.loadingLayout);
		animatedLoadingLayout.initLoader(LOADER_TICKETS_TOURS, getString(R.string.tktSearchDialog));
		AppCompatActivity activity = (AppCompatActivity) getActivity();
		activity.getSupportActionBar().setElevation(0.0f);
		destinationServicePoiRecyclerViewType = new DestinationServicePoiRecyclerViewType(this, this);
		setAdapter(new RecyclerViewAdapter(destinationServicePoiRecyclerViewType));
			
	}

	@Override
	public void onResume() {
		super.onResume();

		// The shopping loader is registered with an ALWAYS trigger and the availability use case
		// with ONCE; both registrations are undone in onPause.
		UseCaseHelper.registerUseCase(shoppingSearchLoaderUseCase, shoppingSearchLoaderListener, UseCaseTrigger.ALWAYS);
		UseCaseHelper.registerUseCase(destinationServicePoiAvailabilityUseCase, DestinationServiceListPoiFragment.this, UseCaseTrigger.ONCE);
		locationPermissionHelper.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();

		UseCaseHelper.unregisterUseCase(shoppingSearchLoaderUseCase, shoppingSearchLoaderListener);
		UseCaseHelper.unregisterUseCase(destinationServicePoiAvailabilityUseCase, DestinationServiceListPoiFragment.this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Resets the availability use case's notified state when the fragment detaches; this is
		// the counterpart of its ONCE registration in onResume.
		destinationServicePoiAvailabilityUseCase.markAsNotNotified();
	}

	@RequiresPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request code 91 is acted on: if the result array is non-empty and coarse location
		// is granted, localization starts; every other code is ignored.
		switch (requestCode) {
		case 91:
			if (grantResults.length > 0) {
				PermissionsValidator permissionsValidator = PermissionsValidator.newInstance(permissions, grantResults);
				if (permissionsValidator.isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
					LocalizationManager.get().startLocalization();
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(DESTINATION_SERVICE_SEARCH_EXTRA, destinationServiceSearch);
		outState.putSerializable(DESTINATION_SERVICE_STRATEGY, strategy);
	}
	
	private void manageEmptyView(){
		// With no results, the strategy's empty text is shown and the list is hidden; a resource
		// ID of 0 skips the string lookup. Otherwise a header is built from the strategy and the
		// result count (for example 4 items gives getHeaderText an itemCount of 4) and is set
		// before the items are added.
		if(destinationServicePoiAvailabilityUseCase.getAvailability().isEmpty()){
			String whereMessage = strategy.getEmptyViewTextResourceID() != 0 ? getString(strategy.getEmptyViewTextResourceID()) : "";
			noResultsView.show(whereMessage);
			noResultsView.hideNewSearchText();
			noResultsView.setBackgroundColor(R.color.evaPaletteBlack2);
			getRecyclerView().setVisibility(View.GONE);
		} else {
			noResultsView.hide();
			destinationServiceListHeaderViewType = new DestinationServiceListHeaderViewType(DestinationServiceListPoiFragment.this, strategy.getHeaderText(getContext(), destinationServiceSearch, destinationServicePoiAvailabilityUseCase.getAvailability().size()));
			getAdapter().setHeader(destinationServiceListHeaderViewType);
			// onResearch clears the adapter through resetList before each search, so this fills an
			// emptied list.
			getAdapter().addItems(destinationServicePoiAvailabilityUseCase.getAvailability());
			getRecyclerView().setVisibility(View.VISIBLE);
		}
	}
	
	private void manageErrorView(){
		// Uses the same styling as the empty view, but with the shared error message instead of
		// any strategy text.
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
		super.onStartUseCase();
		// The loading layout is switched on through executeOnUIThread, the same route the finish
		// and failure callbacks take for their view changes.
		executeOnUIThread(new Runnable() {
			
			@Override
			public void run() {
				animatedLoadingLayout.setLoading(true);
			}
		});

	}
	
	@Override
	public void onFinishUseCase() {
		super.onFinishUseCase();
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				// Takes the search held by the use case, so the header, the map action and later
				// analytics use the search these results belong to.
				destinationServiceSearch = destinationServicePoiAvailabilityUseCase.getSearch();
				animatedLoadingLayout.setLoading(false);
				getRecyclerView().setVisibility(View.VISIBLE);
				// When there are no results, manageEmptyView hides the list again right after the
				// line above made it visible.
				manageEmptyView();
				// Rebuilds the menu so that onPrepareOptionsMenu runs again.
				getActivity().invalidateOptionsMenu();
				getAdapter().notifyDataSetChanged();
			}
		});

	}
	
	@Override
	public void onFinishFailedUseCase(AbstractException exception) {
		// A city-not-found error is treated like an empty result and shows the strategy's empty
		// text; any other failure shows the generic error view.
		if (DefaultExceptionHandler.matchAnyErrorCode(exception, TicketsToursErrorCode.DESTINATION_SERVICES_SEARCH_CITY_NOT_FOUND_FOR_THIS_LOCATION)) {
			executeOnUIThread(new Runnable() {
				
				@Override
				public void run() {
					animatedLoadingLayout.setLoading(false);
					manageEmptyView();
					getActivity().invalidateOptionsMenu();
					dismissLoadingOnUIThread();
				}
			});

		} else{
			executeOnUIThread(new Runnable() {
				
				@Override
				public void run() {
					animatedLoadingLayout.setLoading(false);
					manageErrorView();
					dismissLoadingOnUIThread();
				}
			});

		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		destinationServiceListTabListener.removeListener(this);
	}
	
	@Override
	public void onResearch(DestinationServiceSearch destinationServiceSearch, SearchType searchType) {
		// A search that is not NEARBY always proceeds. A NEARBY search proceeds only when
		// checkLocationAvailable reports both permission and a known location, and its geolocation
		// is then overwritten with the current location.
		if(!destinationServiceSearch.getDestinationSearchType().equals(DestinationSearchType.NEARBY) || checkLocationAvailable()){
			destinationServicePoiAvailabilityUseCase.clear();
			if(destinationServiceSearch.getDestinationSearchType().equals(DestinationSearchType.NEARBY)){
				destinationServiceSearch.setGeoLocation(LocalizationManager.get().getLocation());
			}
			getActivity().invalidateOptionsMenu();
			// Order matters here: the search is stored on both the fragment and the use case, and
			// the list is cleared, before the use case runs, so results for this search land on an
			// empty list.
			DestinationServiceLocationUtils.tryToGetLocation(destinationServiceSearch, locationPermissionHelper);
			setDestinationServiceSearch(destinationServiceSearch);
			destinationServicePoiAvailabilityUseCase.setSearch(destinationServiceSearch);
			resetList();
			UseCaseHelper.executeUseCase(destinationServicePoiAvailabilityUseCase);		}

	}

	private boolean checkLocationAvailable() {
		boolean permited;
		// Without permission, returns false after asking LocalizationUtils to show its location
		// toast; with permission, returns whether a location is known.
		if (!locationPermissionHelper.checkPermission()) {
			permited = false;
			LocalizationUtils.showLocationNotFoundToastWhenPermissionGranted(locationPermissionHelper);
		} else {
			permited = LocalizationUtils.hasLocation();
		}
		return permited;
	}
	
	private void resetList() {
		// The adapter is set only in onViewCreated, so a research that arrives before the view
		// exists skips the clearing.
		if (getAdapter() != null) {
			getAdapter().clear();
		}
	}

	@Override
	public void onApplyFilterSelected(List<Facet> listFacet) {

	}

	@Override
	public void onItemSelected(DestinationServicePoi destinationServicePoi) {
		// Updates the shared search object with the chosen item and the screen origin before
		// tracking, so both the analytics event and the host activity receive them; the host must
		// be a DestinationServiceListActivity for the cast to succeed.
		destinationServiceSearch.setSelectedDestinationServicePoiId(destinationServicePoi.getId());
		destinationServiceSearch.setScreenOrigin(DESTINATION_SERVICE_SCREEN);
		TicketsToursAppModule.get().getAnalyticsSender().trackDestinationServicesClickCluster(destinationServiceSearch, getAdapter().getPosition(destinationServicePoi), strategy.getNameTab());
		DestinationServiceListActivity activity = (DestinationServiceListActivity) getActivity();
		activity.onDestinationServicePoiSelected(destinationServiceSearch);
	}
}
