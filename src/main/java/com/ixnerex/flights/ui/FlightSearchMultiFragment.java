/*
 * Builds the multi-destination search form, whose FlightSearchMulti model is a list of routes plus
 * passenger counts. onCreate takes the model from saved state if there is any. Otherwise it reuses
 * a stored default multi search after calling updateDates on it, or it starts a new one whose
 * first route comes from the nearest airport argument. Tapping a route row opens
 * FlightRoutePickerActivity for that route, and the result is added, replaced or removed in the
 * view. The view writes edits into the model directly through its listeners, so, unlike the
 * single-trip fragment, no sync step comes before saving or searching.
 */
package com.ixnerex.flights.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.flights.R;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.FlightSearchMulti;
import com.ixnerex.flights.domain.FlightSearchMulti.MultiRoute;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;

public class FlightSearchMultiFragment extends AbstractFlightSearchFragment {

	private static final String FLIGHT_SEARCH_MULTI = "flightSearchMulti";
	/**
	 * Passed to the route picker and matched in onActivityResult to recognise the returning route.
	 */
	private static final int REQUEST_ROUTE = 4;

	private ViewGroup placeholderView;
	private FlightSearchMultiView flightSearchMultiView;
	private FlightSearchMulti flightSearchMulti;

	public static FlightSearchMultiFragment newInstance(AutocompleteItem airportAutocomplete) {
		FlightSearchMultiFragment flightSearchFragment = new FlightSearchMultiFragment();
		Bundle args = new Bundle();
		if (airportAutocomplete != null) {
			// Uses the single-trip fragment's key so both fragments read the nearest airport the
			// same way.
			args.putSerializable(FlightSearchFragment.NEAREST_AIRPORT_EXTRA, airportAutocomplete);
		}
		flightSearchFragment.setArguments(args);
		return flightSearchFragment;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
		this.currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();

		if (savedInstanceState == null) {

			FlightSearchBase storedFlightSearch = FlightsAppModule.get().getDefaultFlightSearch();
			// Only a stored FlightSearchMulti is reused; a stored single-trip search is ignored
			// and a new model is built.
			if (storedFlightSearch != null && storedFlightSearch instanceof FlightSearchMulti) {
				this.flightSearchMulti = (FlightSearchMulti) storedFlightSearch;
				this.flightSearchMulti.updateDates();
			} else {
				this.flightSearchMulti = new FlightSearchMulti(currentConfiguration);

				AutocompleteItem airportAutocomplete = (AutocompleteItem) getArgument(FlightSearchFragment.NEAREST_AIRPORT_EXTRA);
				if (airportAutocomplete != null) {
					// Seeds a one-route list whose origin is the airport item and whose departure
					// date is the configured minimum.
					MultiRoute route = new FlightSearchMulti.MultiRoute();
					route.setFromName(airportAutocomplete.getName());
					route.setFromId(airportAutocomplete.getCode());
					route.setFromCountryId(airportAutocomplete.getCountryCode());
					route.setDestinationIsAirport(airportAutocomplete.isAirport());
					route.updateDepartureDateToMinimun(currentConfiguration);
					this.flightSearchMulti.setRoutes(Lists.newArrayList(route));
				}
			}
		} else {
			this.flightSearchMulti = (FlightSearchMulti) savedInstanceState.getSerializable(FLIGHT_SEARCH_MULTI);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.flg_flight_search_fragment, container, false);
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.placeholderView = (ViewGroup) view.findViewById(R.id.flight_form);

		this.flightSearchMultiView = new FlightSearchMultiView(getActivity());
		this.flightSearchMultiView.init(currentConfiguration, flightSearchMulti);
		// Each route row, including the trailing blank one, opens the picker for the MultiRoute
		// object bound to that row.
		this.flightSearchMultiView.setOnRouteClickListener(new FlightSearchMultiView.OnRouteClickListener() {
			public void onClick(MultiRoute multiRoute) {
				FlightRoutePickerActivity.start(FlightSearchMultiFragment.this, REQUEST_ROUTE, currentConfiguration, multiRoute);
			}
		});
		view.findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validate()) {
					// No sync from the view is needed, because the view's listeners and route
					// callbacks already changed flightSearchMulti.
					FlightsAppModule.get().setDefaultFlightSearch(flightSearchMulti);
					FlightListActivity.start(getActivity(), flightSearchMulti);
				}
			}
		});
		this.placeholderView.addView(flightSearchMultiView);
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(FLIGHT_SEARCH_MULTI, flightSearchMulti);
	}

	private boolean validate() {
		return flightSearchMultiView.validate(this);
	}

	/**
	 * There is no open edit state to cancel on this form.
	 */
	@Override
	public void onUnSelected() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_ROUTE) {
			// A result without the flag defaults to true, so it is treated as a removal.
			Boolean routeRemoved = data.getBooleanExtra("routeRemovedExtra", true);
			MultiRoute route = (MultiRoute) data.getSerializableExtra("routeExtra");
			if (routeRemoved) {
				this.flightSearchMultiView.removeRoute(route);
			} else {
				// Replaces the route with the same id, or appends it if it is new, such as a
				// filled-in blank row.
				this.flightSearchMultiView.addRoute(route);
			}
		}
	}

	public void updateFlightSearchWith(FlightSearchBase flightSearchBase) {
		this.flightSearchMulti.updateWith(flightSearchBase);
		flightSearchMultiView.updateView();
	}
	
	@Override
	public FlightSearchBase getFlightSearch() {
		// Returned as-is, because the view keeps the model current on every change.
		return this.flightSearchMulti;
	}
	
}
