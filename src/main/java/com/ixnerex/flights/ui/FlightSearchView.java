/*
 * Composite search form that inflates one layout and wires its three child sections (cities,
 * dates, passengers) to the same FlightSearch model and parent fragment. init must run before any
 * other method, because the child references stay null until it inflates the layout and looks them
 * up. Data moves both ways: updateViewFromModel pushes model values into each child,
 * updateModelFromView pulls user input back into the shared model, and validate checks the
 * sections in order. City-specific hooks such as recent searches, edit-mode listeners and
 * cancelEdit go to the cities section only.
 */
package com.ixnerex.flights.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.ui.research.ReSearchComponent;
import com.ixnerex.shopping.ui.searchautocomplete.SearchAutoCompleteView;

import java.util.Date;
import java.util.List;

public class FlightSearchView extends LinearLayout implements ReSearchComponent {

	private Fragment parentFragment;
	private LayoutInflater mInflater;
	private SearchPassengersFlightView searchPassengersFlightView;
	private SearchDatesFlightView searchDatesFlightView;
	private FromAndDestinationFlightSearchView searchCitiesFlightView;
	private Context mContext;

	public FlightSearchView(Context context) {
		super(context);
		mContext = context;
	}

	public FlightSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public void init(Fragment parentFragment, CurrentConfiguration currentConfiguration, FlightSearch flightSearch) {
		this.parentFragment = parentFragment;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root and attachToRoot true makes the layout's views children of
		// this view, which is why the findViewById calls below can find them.
		mInflater.inflate(R.layout.flg_flight_search_mode_1, this, true);

		searchCitiesFlightView = (FromAndDestinationFlightSearchView) findViewById(R.id.citiesContainer);
		// The same FlightSearch object fills both model arguments of the cities section's init.
		searchCitiesFlightView.init(parentFragment, currentConfiguration, flightSearch, flightSearch,
		    ProductType.FLIGHT, true);
		searchCitiesFlightView.initAirportPickerListeners();

		searchDatesFlightView = (SearchDatesFlightView) findViewById(R.id.datesContainer);
		searchDatesFlightView.init(parentFragment, flightSearch);

		searchPassengersFlightView = (SearchPassengersFlightView) findViewById(R.id.passengersContainer);
		searchPassengersFlightView.init(parentFragment, flightSearch);

		// Renders the model's existing values as soon as the sections are wired, so the form opens
		// already filled.
		updateViewFromModel();

	}

	public void updateView() {
		updateViewFromModel();
	}

	private void updateViewFromModel() {
		searchCitiesFlightView.updateViewFromModel();
		searchDatesFlightView.updateViewFromModel();
		searchPassengersFlightView.updateViewFromModel();

	}

	public void setLatestSearchedCities(List<AutocompleteItem> latestSearchs) {
		searchCitiesFlightView.setLatestSearchedCities(latestSearchs);
	}

	public void setOnEditModeChangeListener(SearchAutoCompleteView.OnEditModeChangeListener onEditModeChangeListener) {
		searchCitiesFlightView.setOnEditModeChangeListener(onEditModeChangeListener);

	}

	public void cancelEdit() {
		searchCitiesFlightView.cancelEdit();
	}

	@Override
	public boolean validate() {
		// Because && short-circuits, dates are validated only if the cities pass, and passengers
		// only if both earlier sections pass.
		return searchCitiesFlightView.validate() && searchDatesFlightView.validate()
		    && searchPassengersFlightView.validate();
	}

	@Override
	public void updateModelFromView() {
		// Unlike validate, this always visits all three sections, writing each one's input into
		// the shared FlightSearch.
		searchCitiesFlightView.updateModelFromView();
		searchDatesFlightView.updateModelFromView();
		searchPassengersFlightView.updateModelFromView();

	}

	/**
	 * Only the dates section receives the new dates; the cities and passengers sections are left
	 * untouched.
	 */
	public void updateDates(Date departureDate, Date returnDate) {
		searchDatesFlightView.updateDatesView(departureDate, returnDate);
	}
}
