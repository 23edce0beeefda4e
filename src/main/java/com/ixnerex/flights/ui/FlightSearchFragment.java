/*
 * Builds the search form for a single trip type and starts a flight search from it. onCreate
 * creates or restores a FlightSearch model, and onViewCreated wraps it in a FlightSearchView. The
 * search button validates the form, copies the view's values into the model, stores the model as
 * the app's default search and opens the flight list. The view keeps edits until
 * updateModelFromView runs, so search, state saving and getFlightSearch each pull from the view
 * before reading the model. A shopping search loader is registered only while the fragment is
 * resumed, and it feeds recently searched cities back to the view.
 */
package com.ixnerex.flights.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.flights.R;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.TripType;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.usecase.ShoppingSearchLoaderUseCase;

import java.util.Date;

public class FlightSearchFragment extends AbstractFlightSearchFragment {

	private static final String TRIP_TYPE = "tripType";
	private static final String FLIGHT_SEARCH = "flightSearch";
	/**
	 * Public because FlightSearchMultiFragment uses the same argument key for its nearest airport.
	 */
	public static final String NEAREST_AIRPORT_EXTRA = "nearest_airport_extra";

	private ViewGroup placeholderView;
	private FlightSearchView flightSearchView;
	private FlightSearch flightSearch;
	private ShoppingSearchLoaderUseCase shoppingSearchLoaderUseCase;

	/**
	 * The airport extra is put only when the item is non-null, so onCreate falls back to a stored
	 * search or a blank origin.
	 */
	public static FlightSearchFragment newInstance(TripType tripType, AutocompleteItem airportAutocomplete) {
		Bundle args = new Bundle();
		args.putSerializable(TRIP_TYPE, tripType);
		if (airportAutocomplete != null) {
			args.putSerializable(NEAREST_AIRPORT_EXTRA, airportAutocomplete);
		}
		FlightSearchFragment flightSearchFragment = new FlightSearchFragment();
		flightSearchFragment.setArguments(args);
		return flightSearchFragment;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained fragment keeps this instance and its model across configuration changes
		// instead of being rebuilt.
		setRetainInstance(true);

		this.currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();

		// A null bundle means a fresh start; otherwise the model comes back from the bundle
		// written in onSaveInstanceState.
		if (savedInstanceState == null) {
			this.flightSearch = new FlightSearch(currentConfiguration);

			TripType tripType = (TripType) getArgument(TRIP_TYPE);
			flightSearch.setTripType(tripType);

			FlightSearchBase storedFlightSearch = FlightsAppModule.get().getDefaultFlightSearch();
			AutocompleteItem airportAutocomplete = (AutocompleteItem) getArgument(NEAREST_AIRPORT_EXTRA);
			// A stored default search wins over the nearest airport, but only if it is a
			// FlightSearch. If the last search was multi-destination, this falls through to the
			// airport branch.
			if (storedFlightSearch != null && storedFlightSearch instanceof FlightSearch) {
				flightSearch.updateWith(storedFlightSearch);
			} else if (airportAutocomplete != null) {
				flightSearch.setFromId(airportAutocomplete.getCode());
				flightSearch.setFromName(airportAutocomplete.getName());
				flightSearch.setFromCountryId(airportAutocomplete.getCountryCode());
				// The origin is flagged as an airport, and its city code and name are kept
				// alongside the airport code.
				flightSearch.setFromIsAirport(true);
				flightSearch.setFromAirportCityCode(airportAutocomplete.getCityCode());
				flightSearch.setFromAirportCityName(airportAutocomplete.getCityName());
			}

		} else {
			this.flightSearch = (FlightSearch) savedInstanceState.getSerializable(FLIGHT_SEARCH);
		}

		// Created here but only registered in onResume, so it runs only while the fragment is
		// visible.
		shoppingSearchLoaderUseCase = new ShoppingSearchLoaderUseCase();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.flg_flight_search_fragment, container, false);
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.placeholderView = (ViewGroup) view.findViewById(R.id.flight_form);

		view.findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validate()) {
					updateModelFromView();
					// Stored as the default so that a later onCreate of either fragment can seed
					// its model from this search.
					FlightsAppModule.get().setDefaultFlightSearch(flightSearch);
					FlightListActivity.start(getActivity(), flightSearch);
				}
			}
		});

		this.flightSearchView = new FlightSearchView(getActivity());
		// The view gets this fragment, the configuration and the model, and it must be initialised
		// before it is added and drawn.
		this.flightSearchView.init(this, currentConfiguration, flightSearch);
		this.flightSearchView.setOnEditModeChangeListener(getDefaultOnEditModeChangeListener());
		this.placeholderView.addView(this.flightSearchView);
		this.flightSearchView.updateView();
	}

	private void updateModelFromView() {
		flightSearchView.updateModelFromView();
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pulls pending field edits into the model first; otherwise values typed since the last
		// sync would be missing from the saved state.
		updateModelFromView();
		outState.putSerializable(FLIGHT_SEARCH, flightSearch);
	}

	private boolean validate() {
		return this.flightSearchView.validate();
	}

	@Override
	public void updateFlightSearchWith(FlightSearchBase flightSearchBase) {
		// Merges the other search into this model, then redraws so the form shows the merged
		// values.
		this.flightSearch.updateWith(flightSearchBase);
		this.flightSearchView.updateView();
	}
	
	@Override
	public FlightSearchBase getFlightSearch() {
		// Syncs from the view first so callers get the values currently on screen, not the last
		// synced ones.
		updateModelFromView();
		return flightSearch;
	}

	public void onUnSelected() {
		// Ends any field edit still open when this tab is left.
		this.flightSearchView.cancelEdit();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dates picked
		if ((requestCode == 2) && (resultCode == Activity.RESULT_OK)) {
			// The picked range arrives as two Date extras and is handed straight to the view.
			Date checkinDate = (Date) data.getExtras().get("resultFromDateExtra");
			Date checkoutDate = (Date) data.getExtras().get("resultToDateExtra");
			this.flightSearchView.updateDates(checkinDate, checkoutDate);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Unregistered again in onPause, so onFinishUseCase is not delivered while the fragment is
		// paused.
		UseCaseHelper.registerUseCase(shoppingSearchLoaderUseCase, this, UseCaseTrigger.ALWAYS);
	}

	@Override
	public void onPause() {
		super.onPause();
		UseCaseHelper.unregisterUseCase(shoppingSearchLoaderUseCase, this);
	}

	@Override
	public void onStartUseCase() {}

	@Override
	public void onFinishUseCase() {
		// The view is updated through executeOnUIThread so it is touched only on the UI thread.
		executeOnUIThread(new Runnable() {
			public void run() {
				flightSearchView.setLatestSearchedCities(shoppingSearchLoaderUseCase.getLatestSearchedCities(true));
			}
		});
	}

}
