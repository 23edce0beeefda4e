/*
 * Holds the form for a multi-leg flight search around a FlightSearchMulti model. onCreate reuses
 * the stored default multi search when there is one, otherwise it starts a new model, optionally
 * with a first leg leaving from the nearest airport. Clicking a route opens
 * FlightRoutePickerActivity with REQUEST_ROUTE, and onActivityResult adds or removes the returned
 * route through FlightSearchMultiView. Unlike the single-search fragment, the view writes edits
 * straight into the shared model, so the model is saved and returned without a sync step.
 */
package com.ixnerex.ui.flight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.domain.commons.AutocompleteItem;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.flight.FlightSearchBase;
import com.ixnerex.domain.flight.FlightSearchMulti;
import com.ixnerex.domain.flight.FlightSearchMulti.MultiRoute;
import com.gm.despegar.R;

public class FlightSearchMultiFragment extends AbstractFlightSearchFragment {

	private static final String	FLIGHT_SEARCH_MULTI	= "flightSearchMulti";
	/**
	 * Request code for the route picker, matched in onActivityResult.
	 */
	private static final int	REQUEST_ROUTE		= 4;

	/* VIEW */
	private FlightSearchMultiView flightSearchMultiView;

	/* COLLABORATORS */
	private FlightSearchMulti flightSearchMulti;
	private ViewGroup placeholderView;

	/**
	 * Unlike FlightSearchFragment, no trip type is passed; only the configuration and the optional
	 * nearest airport.
	 */
	public static FlightSearchMultiFragment newInstance(CurrentConfiguration currentConfiguration, AutocompleteItem airportAutocomplete) {
		FlightSearchMultiFragment flightSearchFragment = new FlightSearchMultiFragment();
		Bundle args = new Bundle();
		args.putSerializable("currentConfiguration", currentConfiguration);
		if (airportAutocomplete != null) {
			args.putSerializable(FlightSearchFragment.NEAREST_AIRPORT_EXTRA, airportAutocomplete);
		}
		flightSearchFragment.setArguments(args);
		return flightSearchFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);

		currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");

		if (savedInstanceState == null) {
			FlightSearchBase storedFlightSearch = currentConfiguration.getDefaultFlightSearch();
			// The stored default object itself becomes the model, not a copy, so later edits here
			// also change what the configuration holds.
			if (storedFlightSearch != null && storedFlightSearch instanceof FlightSearchMulti) {
				flightSearchMulti = (FlightSearchMulti) storedFlightSearch;
				flightSearchMulti.updateDates();

			} else {
				flightSearchMulti = new FlightSearchMulti(currentConfiguration);
				AutocompleteItem airportAutocomplete = (AutocompleteItem) getArgument(FlightSearchFragment.NEAREST_AIRPORT_EXTRA);
				if (airportAutocomplete != null) {
					// Only origin fields are taken from the airport; the destination stays empty
					// until the user picks it.
					MultiRoute route = new FlightSearchMulti.MultiRoute();
					route.setFromName(airportAutocomplete.getName());
					route.setFromId(airportAutocomplete.getCode());
					route.setFromCountry(airportAutocomplete.getCountryCode());
					route.setDestinationIsAirport(airportAutocomplete.isAirport());
					flightSearchMulti.setRoutes(Lists.newArrayList(route));
				}
			}
		} else {
			flightSearchMulti = (FlightSearchMulti) savedInstanceState.getSerializable(FLIGHT_SEARCH_MULTI);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.flight_search_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		placeholderView = (ViewGroup) view.findViewById(R.id.flight_form);
		flightSearchMultiView = new FlightSearchMultiView(getActivity());
		flightSearchMultiView.init(currentConfiguration, flightSearchMulti);
		flightSearchMultiView.setOnRouteClickListener(new FlightSearchMultiView.OnRouteClickListener() {
			public void onClick(MultiRoute route) {
				// Passing this fragment routes the picker's result back to this fragment's
				// onActivityResult.
				FlightRoutePickerActivity.start(FlightSearchMultiFragment.this, REQUEST_ROUTE, currentConfiguration, route);
			}
		});

		View.OnClickListener searchFlightClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				if (validate()) {
					// No model sync is needed here because the view's listeners and
					// addRoute/removeRoute already change flightSearchMulti directly.
					currentConfiguration.setDefaultFlightSearch(flightSearchMulti);
					FlightListActivity.start(getActivity(), currentConfiguration, flightSearchMulti);
				}
			}
		};
		view.findViewById(R.id.search_button).setOnClickListener(searchFlightClickListener);

		placeholderView.addView(flightSearchMultiView);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(FLIGHT_SEARCH_MULTI, flightSearchMulti);
	}

	private boolean validate() {
		return flightSearchMultiView.validate(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are dropped before the request code is checked.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_ROUTE) {
			// Defaults to true, so a result without the flag is treated as a removal.
			Boolean removeRoute = data.getBooleanExtra("routeRemovedExtra", true);
			MultiRoute route = (MultiRoute) data.getSerializableExtra("routeExtra");
			if (removeRoute) {
				flightSearchMultiView.removeRoute(route);
			} else {
				flightSearchMultiView.addRoute(route);
			}
		}
	}

	@Override
	public void updateFlightSearchWith(FlightSearchBase flightSearchBase) {
		flightSearchMulti.updateWith(flightSearchBase);
		flightSearchMultiView.updateView();
	}

	@Override
	public FlightSearchBase getFlightSearch() {
		// Returned without syncing, since the view already keeps the model current.
		return flightSearchMulti;
	}

	@Override
	public void onUnSelected() {
		// do nothing
	}

}
