/*
 * Shows hotel availabilities for a road-trip search, grouped by city, and lets the user change the
 * search radius, filter, sort, or start a search for the next weekend or long weekend. A single
 * RoadTripsUseCase is built lazily from the launch arguments, the check-in date and the last
 * location, and each run ends in onFinishUseCase, which rebuilds one MergeAdapter on the UI
 * thread. Radius changes from the header seek bar, applied filters and a new sort order all change
 * that same use case and run it again. isRefreshingResults stops radius queries from overlapping
 * and is cleared on both success and failure. On 10-inch landscape screens the host
 * RoadTripListActivity's map fragment draws a range circle that follows the seek bar.
 */
package com.ixnerex.ui.hotel;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.dialog.ChoiceItemListener;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.exception.AbstractException;
import com.ixnerex.domain.commons.CityMapi;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.filter.FilterItemListener;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.domain.hotel.HotelAvailabilityMapi;
import com.ixnerex.domain.hotel.HotelAvailabilitySearch;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.domain.hotel.HotelSearchType;
import com.ixnerex.domain.hotel.RoadTripHotelAvailabilityMapi;
import com.ixnerex.domain.hotel.RoadTripItem;
import com.ixnerex.ui.hotel.map.HotelMapFragment;
import com.ixnerex.ui.hotel.roadtrip.RoadTripListActivity;
import com.ixnerex.core.ui.widgets.quickreturn.QuickReturnLayout;
import com.ixnerex.usecase.hotel.RoadTripsUseCase;
import com.ixnerex.util.DateUtils;
import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.gm.despegar.R;
import com.google.android.gms.maps.model.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.Date;
import java.util.List;

public class RoadTripsFragment extends BaseHotelListFragment implements ChoiceItemListener<SortingValue>, FilterItemListener{

	/**
	 * Replaced with a new instance on every successful run and null before the first one;
	 * getPositionInAdapter searches it.
	 */
	private MergeAdapter mergeAdapter;
	// Flag for know whether the values where filter or not.	
	private boolean filtered = false;
	
	/**
	 * Launch flags saying which next-weekend rows go below the results; they are also handed to
	 * those rows' listeners so the next screen gets them.
	 */
	private Boolean showNextWeekendSearch;
	private Boolean showNextLongWeekendSearch;
	/**
	 * Whether this screen's search is for a long weekend; buildHotelAvailabilityUseCase reads it
	 * again from the arguments before passing it to the use case.
	 */
	private Boolean searchingNextLongWeekendSearch;
	
	private RoadTripsHeaderView roadTripHeader;
	
	/**
	 * The one use case shared by radius, filter and sort changes; getAvailabilityUseCase creates
	 * it on first use.
	 */
	private RoadTripsUseCase hotelsAvailabilitiesUseCase;
	
	/**
	 * Starts true so a seek-bar release before the first results arrive cannot start another
	 * query; a radius query sets it true, and finishing or failing sets it false.
	 */
	private boolean isRefreshingResults = true;
	
	/**
	 * Argument keys read in onCreate and buildHotelAvailabilityUseCase.
	 */
	public static final String SHOW_NEXT_WEEKEND_SEARCH = "showNextWeekendSearch";
	public static final String SHOW_NEXT_LONG_WEEKEND_SEARCH = "showNextLongWeekendSearch";
	public static final String SEARCHING_NEXT_LONG_WEEKEND_SEARCH = "searchingNextLongWeekendSearch";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		showNextWeekendSearch = getArgument(SHOW_NEXT_WEEKEND_SEARCH);
		showNextLongWeekendSearch = getArgument(SHOW_NEXT_LONG_WEEKEND_SEARCH);
		searchingNextLongWeekendSearch = getArgument(SEARCHING_NEXT_LONG_WEEKEND_SEARCH);
		
		// Removes any hotel detail or map fragment before this list is shown; setHasOptionsMenu is
		// required for the menu callbacks below to be called.
		removeFragment(HotelDetailsXLargeFragment.class);
		removeFragment(HotelMapFragment.class);
		setHasOptionsMenu(true);
		
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.road_trips_list_menu, menu);
	}

	@Override
	public int getPositionInAdapter(HotelAvailabilityMapi item) {
		// Linear search by reference identity over every merged row, headers and see-more rows
		// included, so the index fits the merged list; an item that is not found gives 0, the
		// first row.
		int position = 0;
		for (int i = 0; i < mergeAdapter.getCount(); i++) {
			if(item == mergeAdapter.getItem(i)){
				position = i;
				break;
			}
		}
		return position;
	}

	@Override
	public void scrollListToPosition(int position) {
		// Up to 30 availabilities the list scrolls smoothly; from 31 on, it jumps straight to the
		// row.
		if(hotelsAvailabilitiesUseCase.getAvailabilities().size() <= 30){
			getListView().smoothScrollToPosition(position);		
		}else{
			getListView().setSelection(position);	
		}
	}

	/**
	 * Does nothing for road trips.
	 */
	@Override
	public void onSearchForAvailability(final Long hotelId, final String hotelName) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.road_trips_list_fragment, container,false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// On 10-inch landscape the list keeps one checked row and the quick-return header is
		// switched off.
		if(ScreenUtils.is10InchesLand()){
			getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);	
			QuickReturnLayout quickReturnLayout = findView(R.id.quickReturnLayout);
			quickReturnLayout.setQuickReturnEnable(false);
		}
		
		roadTripHeader = findView(R.id.roadTripsHeader);
		roadTripHeader.setRadiusBarListener(new SeekBar.OnSeekBarChangeListener() {
			
			// Radius when the drag began; on release it tells whether a new query is needed.
			private int lastProgress;

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// A release while a query is running does nothing. Same radius: the circle only
				// gets its fill back. New radius: the map camera stops, releases are blocked, and
				// the use case runs again with the new radius.
				if(!isRefreshingResults){
					boolean radiusDidntChange = lastProgress == roadTripHeader.getCurrentRadius();
					if(radiusDidntChange){
						if (canUseMapRangeCircle()) {
							getMapFragment().redrawCircleWithFillColor();
						}
					}else{
						if (canUseMapRangeCircle()) {
							getMapFragment().stopCameraAnimation();
						}
						isRefreshingResults = true;
						hotelsAvailabilitiesUseCase.setRadius(roadTripHeader.getCurrentRadius());
						hotelsAvailabilitiesUseCase.markAsNotNotified();
						executeUseCase(hotelsAvailabilitiesUseCase);
					}
				}
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Dragging makes the circle transparent so the map shows through while the radius
				// changes.
				lastProgress = roadTripHeader.getCurrentRadius();
				if (canUseMapRangeCircle()) {
					getMapFragment().redrawCircleWithTransparentFillColor();
				}	
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Each progress step updates the label and, where possible, resizes the circle
				// right away.
				roadTripHeader.updateRadiusText();
				if (canUseMapRangeCircle()) {
					getMapFragment().changeRangeCircleRadius(roadTripHeader.getCurrentRadius());
				}
			}
			
			// Map work happens only on 10-inch landscape with a map fragment present;
			// getMapFragment casts the host activity to RoadTripListActivity.
			private boolean canUseMapRangeCircle() {
				return ScreenUtils.is10InchesLand() && getMapFragment() != null;
			}
			
			private HotelMapFragment getMapFragment() {
				return ((RoadTripListActivity) getActivity()).getHotelMapFragment();
			}
		});
		
		// The image loader pauses while the list scrolls and while it flings.
		getListView().setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
	}

	@Override
	public void onFinishUseCase() {
		// The adapter and views must be changed on the UI thread.
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				
				RoadTripsUseCase roadTripAvailabilityUsecase = getAvailabilityUseCase();
				
				// Copies the dates the response used into hotelSearch before the header reads
				// them.
				updateHotelSearchDates(roadTripAvailabilityUsecase.getRoadTripResponse().getSearch());
				
				roadTripHeader.updateView(hotelSearch, HotelAvailabilityMapi.isFinalPrice(getHotelAvailabilities()), roadTripAvailabilityUsecase.getRoadTripResponse().getSearch().getRadius());
				roadTripHeader.setVisibility(View.VISIBLE);

				// Rows are added in this order: an optional no-results warning, then each city's
				// rows, then the optional next-weekend rows.
				mergeAdapter = new MergeAdapter();
				
				if(roadTripAvailabilityUsecase.getAvailabilities().isEmpty()){
					View roadTripsSearchViewNextLongWeekend = buildWarningMessage();
					mergeAdapter.addView(roadTripsSearchViewNextLongWeekend);
				}

				findView(R.id.bannerContainer).setVisibility(View.VISIBLE);
				
				final List<RoadTripItem> items = roadTripAvailabilityUsecase.getRoadTripItems();
				// Three cases per item: null availability gives one "search in city" row; an empty
				// list adds nothing; a non-empty list adds a header, its hotels and a see-more
				// row. addView(view, false) marks the row as not enabled in the merged list, so
				// only the row's own click listener reacts.
				for (RoadTripItem roadTripItem : items) {
					if(Lists.isNullOrEmpty(roadTripItem.getAvailability())){
						if(roadTripItem.getAvailability() == null){
							View seeMoreHotelView = buildRoadTripSearchViewByCity(roadTripAvailabilityUsecase, roadTripItem);
							mergeAdapter.addView(seeMoreHotelView, false);
							trackShowCity(roadTripItem.getCity());
						}
					}else{
						HotelAvailabilityAdapter hotelAvailabilityAdapter = new HotelAvailabilityAdapter(getActivity(), currentConfiguration);
						hotelAvailabilityAdapter.replaceAll(roadTripItem.getAvailability());
						
						mergeAdapter.addView(buildCityNameHeader(roadTripItem.getCity().getName()));
						mergeAdapter.addAdapter(hotelAvailabilityAdapter);
						mergeAdapter.addView(buildSeeMoreHotelsView(roadTripAvailabilityUsecase, roadTripItem), false);
						trackShowCity(roadTripItem.getCity());
					}
				}
				
				// Both flags are unboxed here.
				if(showNextWeekendSearch){
					View roadTripsSearchViewNextWeekend = buildRoadTripSearchViewForNextWeekend(roadTripAvailabilityUsecase);
					mergeAdapter.addView(roadTripsSearchViewNextWeekend);
				}
				
				if(showNextLongWeekendSearch){
					View roadTripsSearchViewNextLongWeekend = buildRoadTripSearchViewForNextLongWeekend(roadTripAvailabilityUsecase);
					mergeAdapter.addView(roadTripsSearchViewNextLongWeekend);
				}
					
				getListView().setAdapter(mergeAdapter);
				
				// Hands all availabilities and the updated search to the activity.
				Activity activity = getActivity();
				((RoadTripListActivity) activity).onHotelsAvailabilitiesChanged(hotelsAvailabilitiesUseCase.getAvailabilities(), hotelSearch);
				
				// This location becomes the circle centre and is passed to next-weekend searches.
				setLastLocation(roadTripAvailabilityUsecase.getLocation());
				
				// The circle is drawn only after the map finishes loading.
				if (ScreenUtils.is10InchesLand()) {
					final HotelMapFragment hotelMapFragment = ((RoadTripListActivity) getActivity()).getHotelMapFragment();
					final LatLng circleCenter = new LatLng(getLastLocation().getLatitude(), getLastLocation().getLongitude());
					addRangeCircleMapWhenLoaded(hotelMapFragment, roadTripAvailabilityUsecase.getRadius(), circleCenter);
				}
				// Clears the refresh lock, rebuilds the menu so onPrepareOptionsMenu sees the new
				// results, and hides the loading indicator.
				isRefreshingResults = false;
				getActivity().supportInvalidateOptionsMenu();
				dismissLoading();
			}
			
			public void updateHotelSearchDates(HotelAvailabilitySearch search) {
				hotelSearch.setCheckin(search.getCheckin());
				hotelSearch.setCheckout(search.getCheckout());
			}


			// Row for a city with no availability list; tapping it opens a normal hotel list for
			// that city using the road-trip search's dates.
			public View buildRoadTripSearchViewByCity(RoadTripsUseCase roadTripAvailabilityUsecase, RoadTripItem roadTripItem) {
				View searchRow = LayoutInflater.from(getActivity()).inflate(R.layout.road_trip_search_row, null);
				
				TextView textView = (TextView) searchRow.findViewById(R.id.roadTripSearchText);
				textView.setText(getActivity().getString(R.string.roadTripsSearchIn, roadTripItem.getCity().getName()));
				
				RoadTripHotelAvailabilityMapi hotelAvailabilityMapi = new RoadTripHotelAvailabilityMapi();
				hotelAvailabilityMapi.setCity(roadTripItem.getCity());
				
				HotelAvailabilitySearch hotelAvailabilitySearch = roadTripAvailabilityUsecase.getRoadTripResponse().getSearch();
				hotelAvailabilityMapi.setSearch(hotelAvailabilitySearch);
				
				searchRow.setOnClickListener(new RoadTripListener(hotelAvailabilityMapi));
				
				return searchRow;
			}
			
			// Same tap action as the city search row, shown under a city's hotels.
			public View buildSeeMoreHotelsView(RoadTripsUseCase roadTripAvailabilityUsecase, RoadTripItem roadTripItem) {
				View searchRow = LayoutInflater.from(getActivity()).inflate(R.layout.road_trip_data_row, null);
				
				TextView textView = (TextView) searchRow.findViewById(R.id.title);
				textView.setText(getActivity().getString(R.string.roadTripsSeeMore));
				
				RoadTripHotelAvailabilityMapi hotelAvailabilityMapi = new RoadTripHotelAvailabilityMapi();
				hotelAvailabilityMapi.setCity(roadTripItem.getCity());
				
				HotelAvailabilitySearch hotelAvailabilitySearch = roadTripAvailabilityUsecase.getRoadTripResponse().getSearch();
				hotelAvailabilityMapi.setSearch(hotelAvailabilitySearch);
				
				searchRow.setOnClickListener(new RoadTripListener(hotelAvailabilityMapi));
				
				return searchRow;
			}

			// Next weekend searches after the current check-out. It passes false for the
			// next-weekend row and for long-weekend search, and keeps the long-weekend row flag.
			public View buildRoadTripSearchViewForNextWeekend(RoadTripsUseCase roadTripAvailabilityUsecase) {
				View searchRow = LayoutInflater.from(getActivity()).inflate(R.layout.road_trip_search_row, null);
				
				TextView textView = (TextView) searchRow.findViewById(R.id.roadTripSearchText);
				textView.setText(getActivity().getString(R.string.roadTripsSearchForNextWeekend));
				
				searchRow.setOnClickListener(new RoadTripNextRoadTripListener(roadTripAvailabilityUsecase.getRoadTripResponse().getSearch().getCheckout(), false, showNextLongWeekendSearch, false));
				
				return searchRow;
			}
			
			// Next long weekend searches after the current check-in, keeps the next-weekend row
			// flag, hides the long-weekend row and turns long-weekend search on.
			public View buildRoadTripSearchViewForNextLongWeekend(RoadTripsUseCase roadTripAvailabilityUsecase) {
				View searchRow = LayoutInflater.from(getActivity()).inflate(R.layout.road_trip_search_row, null);
				
				TextView textView = (TextView) searchRow.findViewById(R.id.roadTripSearchText);
				textView.setText(getActivity().getString(R.string.roadTripsSearchForNextLongWeekend));
				
				searchRow.setOnClickListener(new RoadTripNextRoadTripListener(roadTripAvailabilityUsecase.getRoadTripResponse().getSearch().getCheckin(), showNextWeekendSearch, false, true));
				
				return searchRow;
			}

			private View buildCityNameHeader(String title) {
				View titleView = LayoutInflater.from(getActivity()).inflate(R.layout.road_trip_search_header, null);
				TextView textView = (TextView) titleView.findViewById(R.id.roadTripCityName);
				textView.setText(title);
				return titleView;
			}

			private View buildWarningMessage() {
				View titleView = LayoutInflater.from(getActivity()).inflate(R.layout.warning_message, null);
				TextView textView = (TextView) titleView.findViewById(R.id.warningMessageText);
				textView.setText(getString(R.string.roadTripsNoResult));

				return titleView;
			}
			
			// Does nothing when there is no map fragment; otherwise the circle is added in the
			// map's loading callback.
			private void addRangeCircleMapWhenLoaded(final HotelMapFragment hotelMapFragment, final int circleRadius, final LatLng circleCenter) {
				if (hotelMapFragment != null) {
					hotelMapFragment.setMapLoadingListener(new HotelMapFragment.MapLoadingListener() {
						@Override
						public void onFinishLoading(HotelMapFragment hotelMapFragment) {
							hotelMapFragment.addRangeCircle(circleRadius, circleCenter);
						}
					});
				}
			}

		});
	}

	@Override
	public void onFinishFailedUseCase(AbstractException abstractException) {
		super.onFinishFailedUseCase(abstractException);
		// Clears the lock so the radius bar can start queries again after an error.
		isRefreshingResults = false;
	}
	
	@Override
	public RoadTripsUseCase buildHotelAvailabilityUseCase() {
		hotelsAvailabilitiesUseCase = new RoadTripsUseCase();
		hotelsAvailabilitiesUseCase.setCurrentConfiguration(currentConfiguration);
		hotelsAvailabilitiesUseCase.setAfter(getAfterDate());
		
		searchingNextLongWeekendSearch = getArgument(SEARCHING_NEXT_LONG_WEEKEND_SEARCH);
		hotelsAvailabilitiesUseCase.setLongWeekend(searchingNextLongWeekendSearch);
		hotelsAvailabilitiesUseCase.setLocation(getLastLocation());
		return hotelsAvailabilitiesUseCase;
	}

	public String getAfterDate() {
		// Formats hotelSearch's check-in for the use case's after parameter.
		return DateUtils.formatRoadTripDate(hotelSearch.getCheckin());
	}
	
	@Override
	protected RoadTripsUseCase getAvailabilityUseCase(){
		// Builds the use case the first time it is needed; later calls return the same instance.
		if(hotelsAvailabilitiesUseCase == null){
			hotelsAvailabilitiesUseCase = buildHotelAvailabilityUseCase();
		}
		return hotelsAvailabilitiesUseCase;
	}
	
	@Override
	public void onPrepareOptionsMenu(final Menu menu) {
		super.onPrepareOptionsMenu(menu);
		RoadTripsUseCase roadTripsUseCase = getAvailabilityUseCase();
		// hasResults counts road-trip items, so a response whose cities all lack hotels still
		// counts as having results.
		boolean hasResults = roadTripsUseCase.getRoadTripResponse() != null && !roadTripsUseCase.getRoadTripItems().isEmpty();
		boolean hasFilters = roadTripsUseCase.hasFilterFacets();
		boolean hasSorting = roadTripsUseCase.hasSorting();
		final MenuItem mapItem = menu.findItem(R.id.menuMap);

		// When a filter left nothing, the filter item stays (if facets exist) while sort and map
		// are hidden; otherwise each item needs results. The map item may be absent from the menu,
		// hence the null check.
		if (filtered && !hasResults) {
			menu.findItem(R.id.menuFilter).setVisible(hasFilters);
			menu.findItem(R.id.menuOrder).setVisible(false);
			if (mapItem != null) {
				mapItem.setVisible(false);
			}
		} else {
			menu.findItem(R.id.menuOrder).setVisible(hasResults && hasSorting);
			menu.findItem(R.id.menuFilter).setVisible(hasResults && hasFilters);
			if (mapItem != null) {
				mapItem.setVisible(hasResults);
			}
		}
	}

	@Override
	public void onApplyFilterSelected(final List<Facet> facets) {
		// filtered is never reset, so it stays true once any filter has been applied.
		getAvailabilityUseCase().setFilterFacets(facets);
		filtered = true;

		// Unselect any selected hotel in the list
		getListView().setItemChecked(getListView().getCheckedItemPosition(), false);
		executeUseCase(getAvailabilityUseCase());
	}
	
	@Override
	public void onNewItemSelected(SortingValue selectedItem) {
		getAvailabilityUseCase().setSortingValue(selectedItem);
		// Unchecks the selected row before sorting again.
		getListView().setItemChecked(getListView().getCheckedItemPosition(), false);
		executeUseCase(getAvailabilityUseCase());
	}
	
	/**
	 * Choosing the sort already in use does nothing.
	 */
	@Override
	public void onCurrentItemSelected(SortingValue selectedItem) {
	}
	
	@Override
	public void onItemSelected(HotelAvailabilityMapi hotelAvailability) {
	    super.onItemSelected(hotelAvailability);
	    // Also records interest in the selected hotel's city.
	    DespegarAnalyticsSender.get().trackRoadTripUserInterestedInCity(currentConfiguration, hotelAvailability.getCity());
	}
	
	private void trackShowCity(CityMapi city) {
		DespegarAnalyticsSender.get().trackRoadTripShowCity(currentConfiguration, city);
	}
	
	/**
	 * Opens a regular hotel list for one city, using the road-trip search's dates and room
	 * distribution.
	 */
	public class RoadTripListener implements View.OnClickListener {
		
		RoadTripHotelAvailabilityMapi hotelAvailabilityMapi;
		
		public RoadTripListener(RoadTripHotelAvailabilityMapi hotelAvailabilityMapi){
			this.hotelAvailabilityMapi = hotelAvailabilityMapi;
		}

		@Override
		public void onClick(View view) {
			
			// The destination comes from the city's code and id; analytics is recorded after the
			// activity is started.
			HotelSearch hotelSearch = new HotelSearch(currentConfiguration);
			hotelSearch.setCheckin(hotelAvailabilityMapi.getSearch().getCheckin());
			hotelSearch.setCheckout(hotelAvailabilityMapi.getSearch().getCheckout());
			hotelSearch.setDistribution(hotelAvailabilityMapi.getSearch().getDistribution());
			
			hotelSearch.setDestinationId(hotelAvailabilityMapi.getCity().getCode());
			hotelSearch.setDestinationOid(hotelAvailabilityMapi.getCity().getId());
			
			HotelListActivity.start(getActivity(), currentConfiguration, hotelSearch);
			
			DespegarAnalyticsSender.get().trackRoadTripUserInterestedInCity(currentConfiguration, hotelAvailabilityMapi.getCity());
		}
	}
	
	/**
	 * Opens another road-trip list that starts after a given date, with the row flags and
	 * long-weekend mode to carry on.
	 */
	public class RoadTripNextRoadTripListener implements View.OnClickListener {
		
		Date afterDate;
		Boolean hasToShowNextWeekendSearch;
		Boolean hasToShowNextLongWeekendSearch;
		Boolean searchForNextLongWeekend;
		
		public RoadTripNextRoadTripListener(Date afterDate, Boolean showNextWeekendSearch, Boolean showNextLongWeekendSearch, Boolean searchForNextLongWeekend){
			this.afterDate = afterDate;
			this.hasToShowNextWeekendSearch = showNextWeekendSearch;
			this.hasToShowNextLongWeekendSearch = showNextLongWeekendSearch;
			this.searchForNextLongWeekend = searchForNextLongWeekend;
		}

		@Override
		public void onClick(View view) {
			
			// Only the check-in (the after date) and the ROAD_TRIP type are set; the last location
			// and the three flags go to the new activity.
			HotelSearch hotelSearchForNextWeekend = new HotelSearch(currentConfiguration);
			hotelSearchForNextWeekend.setCheckin(afterDate);
			hotelSearchForNextWeekend.setSearchType(HotelSearchType.ROAD_TRIP);
			
			RoadTripListActivity.start(getActivity(), currentConfiguration, hotelSearchForNextWeekend, getLastLocation(), hasToShowNextWeekendSearch, hasToShowNextLongWeekendSearch, searchForNextLongWeekend);
		}
	}

}
