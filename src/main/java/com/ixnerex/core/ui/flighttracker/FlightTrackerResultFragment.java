/*
 * Fragment that lists the flight-status results for one airline and flight number passed in its
 * arguments, then looks up the departure and arrival airports in the background. onCreate reads
 * the arguments and creates the airport use case; onViewCreated adds a header with airline name
 * and icon, adds a footer, sets the adapter, collects the airport codes and starts the use case.
 * onResume and onPause attach and detach the fragment as the use case's listener. When the lookup
 * finishes, the resolved airports are attached to the shared FlightStatus objects on the UI thread
 * and the adapter is told to redraw.
 */
package com.ixnerex.core.ui.flighttracker;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.android.core.R;
import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.commons.exception.AbstractException;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.flight.Airline;
import com.ixnerex.core.domain.flight.tracker.FlightStatus;
import com.ixnerex.core.usecase.flighttracker.AirportsByIdUseCase;
import com.ixnerex.flights.api.domain.cross.IAirport;
import com.ixnerex.core.util.CoreResourcesLocator;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FlightTrackerResultFragment extends AbstractListFragment<FlightStatus> {

	public static final String FLIGHTS_STATUS_LIST_EXTRA = "flightStatusListExtra";
	public static final String FLIGHT_NUMBER = "flightNumber";
	public static final String AIRLINE = "airline";

	private List<FlightStatus> flightStatusList;
	private AirportsByIdUseCase airportSearchUseCase;
	private Airline airline;
	private String flightNumber;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The retained instance keeps the status list and the use case across activity recreation,
		// so onCreate does not run again after rotation.
		setRetainInstance(true);
		airline = (Airline) getArgument(AIRLINE);
		flightNumber = (String) getArgument(FLIGHT_NUMBER);
		flightStatusList = (List<FlightStatus>) getArgument(FLIGHTS_STATUS_LIST_EXTRA);
		airportSearchUseCase = new AirportsByIdUseCase();
	}

	@Override
	public void onStartUseCase() {
	}

	@Override
	public void onResume() {
		super.onResume();
		onResumeUseCase(airportSearchUseCase, this);
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(airportSearchUseCase, this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);

		// Clears any adapter so the header and footer are added before an adapter is set; ListView
		// before API 19 refuses addHeaderView once an adapter exists.
		setListAdapter(null);

		// add header to list
		View headerView = inflate(R.layout.flight_tracker_result_header);
		CoreResourcesLocator coreResourcesLocator = CoreAndroidApplication.get().createResourceLocator();
		TextView airlineName = (TextView) headerView.findViewById(R.id.airline);
		airlineName.setText(airline.getName() + " " + flightNumber);
		ImageView airIcon = (ImageView) headerView.findViewById(R.id.airlineIcon);
		int airlineIconId = coreResourcesLocator.getAirlineIconId(airline.getId());
		// A zero id means no icon resource was found for this airline, so the image is hidden
		// rather than left empty.
		if (airlineIconId != 0) {
			airIcon.setImageResource(airlineIconId);
		} else {
			airIcon.setVisibility(View.GONE);
		}
		// Passing false makes the header, and below the footer, non-selectable list items.
		getListView().addHeaderView(headerView, null, false);

		// add footer to list
		View footerView = inflate(R.layout.flight_tracker_result_footer);
		getListView().addFooterView(footerView, null, false);

		FlightTrackerResultAdapter adapter = new FlightTrackerResultAdapter(getActivity(), flightStatusList, R.layout.flight_tracker_status_row);
		setListAdapter(adapter);

		// The set drops repeated codes, so two legs ABC to DEF and DEF to ABC send only two codes.
		Set<String> airportIds = new HashSet<String>();
		for (FlightStatus flightStatus : flightStatusList) {
			airportIds.add(flightStatus.getTo());
			airportIds.add(flightStatus.getFrom());
		}
		airportSearchUseCase.setAirportsId(airportIds);

		executeUseCase(airportSearchUseCase);
	}

	@Override
	public void onFinishUseCase() {
		// The items are changed and the adapter notified on the UI thread, because the adapter
		// reads these objects while drawing.
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				List<IAirport> airports = airportSearchUseCase.getAirports();
				Map<String, IAirport> airportsMap = new HashMap<String, IAirport>();
				// Airports are indexed by code; a status whose code is not in the reply gets a
				// null airport, and the adapter then shows the bare code.
				for (IAirport airport : airports) {
					airportsMap.put(airport.getCode(), airport);
				}
				for (FlightStatus flightStatus : flightStatusList) {
					flightStatus.setFromAirport(airportsMap.get(flightStatus.getFrom()));
					flightStatus.setToAirport(airportsMap.get(flightStatus.getTo()));
				}
				((ArrayAdapter<?>) getListAdapter()).notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onFinishFailedUseCase(AbstractException exception) {

	}

}
