/*
 * Hotel search form screen: it gathers destination, dates and rooms into a HotelSearch and opens
 * the hotel list with it. The model and the recently searched cities come from arguments or saved
 * state. When either is missing, a loader use case runs on resume, and onFinishUseCase fills the
 * gaps on the UI thread before refreshView initialises the subviews. On each resume, a check-in
 * date earlier than now resets the search to defaults. Before searching or saving state, values
 * are copied from the subviews back into the model.
 */
package com.ixnerex.hotels.ui;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.gps.LocalizationManager;
import com.ixnerex.commons.android.permission.PermissionHelper;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.util.LocalizationUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.HotelSearchType;
import com.ixnerex.hotels.ui.list.HotelListActivity;
import com.ixnerex.hotels.usecase.HotelSearchLoaderUseCase;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.ui.search.SearchRoomView;

import java.util.ArrayList;
import java.util.Date;

public class HotelSearchFragment extends AbstractFragment {

	/**
	 * Key for the HotelSearch in both the fragment arguments and the saved state bundle.
	 */
	public static final String HOTEL_SEARCH = "hotelSearch";

	private Button searchButton;
	private SearchAutoCompleteHotelView autoCompleteHotelView;
	private SearchDateAndNightsHotelView dateHotelView;
	private SearchRoomView roomHotelView;
	/**
	 * Recently searched destinations handed to the autocomplete view; null until loaded or
	 * restored, and a null here makes the loader run.
	 */
	private ArrayList<AutocompleteItem> latestSearchedCities;
	/**
	 * Search model passed to the subviews; null until it comes from the arguments, the saved state
	 * or the loader.
	 */
	private HotelSearch hotelSearch;
	/**
	 * Created in onViewCreated only when the model or the city list is missing; registered on
	 * resume and unregistered on pause.
	 */
	private HotelSearchLoaderUseCase hotelSearchLoaderUseCase;

	private PermissionHelper locationPermissionHelper;

	private CurrentConfiguration currentConfiguration;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The instance survives configuration changes, so the fields keep their loaded values
		// across them.
		setRetainInstance(true);

		currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();
		if (savedInstanceState == null) {
			hotelSearch = (HotelSearch) getArgument(HOTEL_SEARCH);
			// Home screen analytics are sent only on a fresh creation, not when restoring from
			// saved state.
			HotelsAppModule.get().getAnalyticsSender().trackHotelHome(currentConfiguration);
		} else {
			hotelSearch = (HotelSearch) savedInstanceState.getSerializable(HOTEL_SEARCH);
			// The key must match the one written in onSaveInstanceState.
			latestSearchedCities = (ArrayList<AutocompleteItem>) savedInstanceState.getSerializable("latestSearchedCitiesExtra");
		}

		locationPermissionHelper = PermissionHelper.createLocationPermissionHelper(this);
		locationPermissionHelper.setPermissionRationaleMessageResId(R.string.htlLocationPermissionRationaleMessage);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		searchButton = (Button) view.findViewById(R.id.search_button);
		autoCompleteHotelView = (SearchAutoCompleteHotelView) view.findViewById(R.id.destination);
		dateHotelView = (SearchDateAndNightsHotelView) view.findViewById(R.id.searchDateView);
		roomHotelView = (SearchRoomView) view.findViewById(R.id.searchRoomView);

		searchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing happens unless both destination and dates validate; rooms are not
				// checked here.
				if (validate()) {
					updateModelFromView();
					Location location = null;
					// A location search needs a current location and does not open the list when
					// permission or location is lacking; other searches pass a null location.
					if (hotelSearch.isLocationSearch()) {
						if (!checkLocationAvailable()){
							return;
						}
						location = LocalizationManager.get().getLocation();
					}
					HotelListActivity.start(HotelSearchFragment.this, hotelSearch, location);
				}
			}
		});

		view.findViewById(R.id.hotelsForTodayContainer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkLocationAvailable()){
					// The nearby shortcut ignores the form and starts a new NEARBY search at the
					// current location.
					HotelListActivity.start(getActivity(), new HotelSearch(currentConfiguration, HotelSearchType.NEARBY), LocalizationManager.get().getLocation());
				}
			}
		});

		// Without both the model and the city list, the loader is prepared here and executed in
		// onResume; otherwise the subviews can be filled right away.
		if (hotelSearch == null || latestSearchedCities == null) {
			hotelSearchLoaderUseCase = new HotelSearchLoaderUseCase();
			hotelSearchLoaderUseCase.setCurrentConfiguration(currentConfiguration);
		} else {
			refreshView();
		}
	}

	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.htl_search_fragment;
	}

	/**
	 * True only when location permission is granted and a location is known; without permission
	 * the helper is used to show a toast, while a granted permission with no location just yields
	 * false.
	 */
	private boolean checkLocationAvailable() {
		boolean available = false;
		if (!locationPermissionHelper.checkPermission()){
			LocalizationUtils.showLocationNotFoundToastWhenPermissionGranted(locationPermissionHelper);
		} else if (LocalizationUtils.hasLocation()){
			available = true;
		}
		return available;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Registered with a manual trigger, so it only runs when executed below.
		UseCaseHelper.registerUseCase(hotelSearchLoaderUseCase, this, UseCaseTrigger.MANUAL);

		if (hotelSearch == null || latestSearchedCities == null) {
			UseCaseHelper.executeUseCase(hotelSearchLoaderUseCase);
		}else {
			// A stored search whose check-in is earlier than now is reset to the configuration
			// defaults, so the restored form does not keep a past check-in.
			if(DateUtils.isBefore(hotelSearch.getCheckin(), new Date())){
				hotelSearch.reloadDefaultValues(currentConfiguration);
				refreshView();
			}
		}

		locationPermissionHelper.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();

		UseCaseHelper.unregisterUseCase(hotelSearchLoaderUseCase, this);
	}

	@Override
	public void onStartUseCase() {
	}

	@Override
	public void onFinishUseCase() {
		super.onFinishUseCase();

		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				// Values restored earlier take precedence; only the missing ones are taken from
				// the loader.
				if (latestSearchedCities == null) {
					latestSearchedCities = hotelSearchLoaderUseCase.getLatestSearchedCities(false);
				}

				if (hotelSearch == null) {
					hotelSearch = hotelSearchLoaderUseCase.getHotelSearch();

					// When the loader has no previous search, a new normal search is built; a
					// loaded one has its defaults reloaded for the current configuration.
					if (hotelSearch == null) {
						hotelSearch = new HotelSearch(currentConfiguration, HotelSearchType.NORMAL_SEARCH);
					} else {
						hotelSearch.reloadDefaultValues(currentConfiguration);
					}
				}
				refreshView();
			}
		});

	}

	private void refreshView() {
		// The search button is made visible here, once a model exists to bind.
		searchButton.setVisibility(View.VISIBLE);

		autoCompleteHotelView.init(this, currentConfiguration, hotelSearch, latestSearchedCities);
		dateHotelView.init(this, hotelSearch);
		roomHotelView.init(hotelSearch, 8);
	}

	private void updateModelFromView() {
		// Before a model exists the subviews have not been initialised, so there is nothing to
		// copy.
		if (hotelSearch != null) {
			autoCompleteHotelView.updateModelFromView();
			dateHotelView.updateModelFromView();
			roomHotelView.updateModelFromView();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Pending edits are copied from the subviews first, so the saved HotelSearch matches the
		// form.
		updateModelFromView();

		outState.putSerializable(HOTEL_SEARCH, hotelSearch);
		outState.putSerializable("latestSearchedCitiesExtra", latestSearchedCities);
	}

	private boolean validate() {
		return autoCompleteHotelView.validate() && dateHotelView.validate();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only OK results with request code 2 are read, as a pair of from and to dates for the
		// date view.
		if (resultCode == Activity.RESULT_OK && requestCode == 2) {
			Date fromResultDate = (Date) data.getExtras().get("resultFromDateExtra");
			Date toResultDate = (Date) data.getExtras().get("resultToDateExtra");

			// Equal dates still count as one night; otherwise the night count is the day
			// difference, e.g. a difference of 3 days shows 3 nights.
			if (fromResultDate.equals(toResultDate)) {
				dateHotelView.updateView(fromResultDate, 1);
			} else {
				dateHotelView.updateView(fromResultDate, DateUtils.differenceInDays(fromResultDate, toResultDate).intValue());
			}
			// The view is updated first and then copied into the model so both agree.
			dateHotelView.updateModelFromView();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Results go to the location helper created in onCreate.
		locationPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
