/*
 * Holds the form for a single-itinerary flight search and owns its FlightSearch model. onCreate
 * builds the model once. On a fresh start it is seeded from the stored default search, or else
 * from the nearest airport as origin; after recreation it comes back from saved state.
 * onViewCreated puts a FlightSearchView in the placeholder and wires the search button. The view
 * keeps edits to itself until updateModelFromView copies them into the model, so every path that
 * reads or persists the model (search click, getFlightSearch, onSaveInstanceState) calls it first.
 */
package com.ixnerex.ui.flight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.domain.commons.AutocompleteItem;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.flight.FlightSearch;
import com.ixnerex.domain.flight.FlightSearchBase;
import com.ixnerex.domain.flight.TripType;
import com.gm.despegar.R;

import java.util.Date;

public class FlightSearchFragment extends AbstractFlightSearchFragment {

	/**
	 * Bundle key for the model in saved instance state, written in onSaveInstanceState and read
	 * back in onCreate.
	 */
	private static final String	FLIGHT_SEARCH	= "flightSearch";
	private static final String TRIP_TYPE = "tripType";

	/**
	 * Public so FlightSearchMultiFragment uses the same argument key for the nearest airport.
	 */
	public static final String	NEAREST_AIRPORT_EXTRA	= "nearest_airport_extra";

	/* VIEW */
	private FlightSearchView flightSearchView;

	/* COLLABORATORS */
	private FlightSearch flightSearch;
	private ViewGroup placeholderView;

	/**
	 * Packs the configuration and trip type as serializable arguments. The airport key is written
	 * only when an airport is given, so a null airport leaves it absent.
	 */
	public static FlightSearchFragment newInstance(CurrentConfiguration currentConfiguration, TripType tripType, AutocompleteItem airportAutocomplete) {
		Bundle args = new Bundle();

		args.putSerializable("currentConfiguration", currentConfiguration);
		args.putSerializable(TRIP_TYPE, tripType);

		if (airportAutocomplete != null) {
			args.putSerializable(NEAREST_AIRPORT_EXTRA, airportAutocomplete);
		}

		FlightSearchFragment flightSearchFragment = new FlightSearchFragment();
		flightSearchFragment.setArguments(args);

		return flightSearchFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment instance is kept across configuration changes, so field values such as
		// flightSearchView outlive a rotation.
		setRetainInstance(true);

		currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");

		// A null bundle means a first creation, so the model is built from arguments. Otherwise
		// the previously saved model is restored as-is and arguments other than the configuration
		// are ignored.
		if (savedInstanceState == null) {
			flightSearch = new FlightSearch(currentConfiguration);

			TripType tripType = (TripType) getArgument(TRIP_TYPE);
			flightSearch.setTripType(tripType);

			FlightSearchBase storedFlightSearch = currentConfiguration.getDefaultFlightSearch();
			AutocompleteItem airportAutocomplete = (AutocompleteItem) getArgument(NEAREST_AIRPORT_EXTRA);

			// The stored default wins over the nearest airport, but only when it is a single
			// search. A stored FlightSearchMulti falls through to the airport branch.
			if (storedFlightSearch != null && storedFlightSearch instanceof FlightSearch) {
				flightSearch.updateWith(storedFlightSearch);
			} else if (airportAutocomplete != null) {
				/* NEAREST AIRPORT AS ORIGIN */
				flightSearch.setFromId(airportAutocomplete.getCode());
				flightSearch.setFromName(airportAutocomplete.getName());
				flightSearch.setFromCountryId(airportAutocomplete.getCountryCode());
				flightSearch.setFromIsAirport(true);
				flightSearch.setFromAirportCityCode(airportAutocomplete.getCityCode());
				flightSearch.setFromAirportCityName(airportAutocomplete.getCityName());
			}
			
		} else {
			flightSearch = (FlightSearch) savedInstanceState.getSerializable(FLIGHT_SEARCH);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.flight_search_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		/* VIEW INFLATION */
		placeholderView = (ViewGroup) view.findViewById(R.id.flight_form);

		View.OnClickListener searchFlightClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				// Validation runs against the view before anything is written, so a rejected form
				// leaves the model and stored default untouched.
				if (validate()) {
					/* UPDATE THE MODEL */
					updateModelFromView();

					// Storing the model as the default lets the next onCreate of this fragment
					// reuse the same search.
					currentConfiguration.setDefaultFlightSearch(flightSearch);

					FlightListActivity.start(getActivity(), currentConfiguration, flightSearch);
				}
			}
		};
		view.findViewById(R.id.search_button).setOnClickListener(searchFlightClickListener);

		flightSearchView = new FlightSearchView(getActivity());
		flightSearchView.init(this, currentConfiguration, flightSearch);
		flightSearchView.setOnEditModeChangeListener(getDefaultOnEditModeChangeListener());
		placeholderView.addView(flightSearchView);

		flightSearchView.updateView();
	}

	private void updateModelFromView() {
		flightSearchView.updateModelFromView();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Copies pending view edits into the model before it is serialized; without this, unsynced
		// changes would be lost on recreation.
		updateModelFromView();
		outState.putSerializable(FLIGHT_SEARCH, flightSearch);
	}

	private boolean validate() {
		return flightSearchView.validate();
	}

	@Override
	public void updateFlightSearchWith(FlightSearchBase flightSearchBase) {
		flightSearch.updateWith(flightSearchBase);
		flightSearchView.updateView();
	}

	@Override
	public FlightSearchBase getFlightSearch() {
		updateModelFromView();
		return flightSearch;
	}

	@Override
	public void onUnSelected() {
		flightSearchView.cancelEdit();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 2 with an OK result is handled, reading two Date extras into the view;
		// every other result just goes to super.
		if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			Date checkinDate = (Date) data.getExtras().get("resultFromDateExtra");
			Date checkoutDate = (Date) data.getExtras().get("resultToDateExtra");
			flightSearchView.updateDates(checkinDate, checkoutDate);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
}
