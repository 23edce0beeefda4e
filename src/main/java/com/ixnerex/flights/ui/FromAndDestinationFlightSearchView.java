package com.ixnerex.flights.ui;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;

import com.ixnerex.flights.ui.searchautocomplete.AirportPickerDialogFragment;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.domain.cross.Airport;
import com.ixnerex.shopping.ui.search.FromAndDestinationSearchView;
import com.ixnerex.shopping.ui.searchautocomplete.OnClickAutoCompleteTextViewListener;
import com.ixnerex.shopping.ui.searchautocomplete.SearchAutoCompleteView;

import java.util.List;

/**
 * The origin and destination fields of the flight search form (FlightSearchView) and of the
 * cities re-search dialog (ReSearchFlightCitiesDialogFragment). A flight needs an airport: when
 * the user picks a city that neither is an airport nor has one, the airport picker opens with
 * the airports near that city, and the picked airport replaces the city in the field (the same
 * rule the legacy SearchAutoCompleteView applied with airportRequired).
 *
 * Needs from shopping's SearchAutoCompleteView (owner: shopping) two members that are not public
 * yet: setOnClickAutoCompleteTextViewListener and onAutocompleteItemSelected.
 */
public class FromAndDestinationFlightSearchView extends FromAndDestinationSearchView {

	public FromAndDestinationFlightSearchView(Context context) {
		super(context);
	}

	public FromAndDestinationFlightSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Call after init: the origin and destination fields exist only from then on.
	 */
	public void initAirportPickerListeners() {
		initAirportPickerListener(getFrom());
		initAirportPickerListener(getDestination());
	}

	private void initAirportPickerListener(final SearchAutoCompleteView autoCompleteView) {
		autoCompleteView.setOnClickAutoCompleteTextViewListener(new OnClickAutoCompleteTextViewListener() {

			@Override
			public void onClick(List<AutocompleteItem> defaultAutocompleteItems, AutocompleteItem mainDefaultAutocompleteItem,
					AutocompleteItem selectedItem) {
				if (needsAirportPick(defaultAutocompleteItems, mainDefaultAutocompleteItem, selectedItem)) {
					showAirportPicker(autoCompleteView, selectedItem);
				}
			}
		});
	}

	/**
	 * The default suggestions (latest searches, the main default city) are taken as they are; any
	 * other city without an airport needs one picked.
	 */
	private boolean needsAirportPick(List<AutocompleteItem> defaultAutocompleteItems, AutocompleteItem mainDefaultAutocompleteItem,
			AutocompleteItem selectedItem) {
		return (defaultAutocompleteItems == null || !defaultAutocompleteItems.contains(selectedItem))
				&& (mainDefaultAutocompleteItem == null || !selectedItem.equals(mainDefaultAutocompleteItem))
				&& !selectedItem.isAirport() && !Boolean.TRUE.equals(selectedItem.isHasAirport());
	}

	private void showAirportPicker(final SearchAutoCompleteView autoCompleteView, AutocompleteItem city) {
		// Taken before the dialog opens, so the airport keeps the country of the picked city.
		final String countryId = city.getCountryCode();
		AirportPickerDialogFragment fragment = AirportPickerDialogFragment.newInstance(city.getName(), city.getGeoLocation());
		fragment.setOnItemSelectedListener(new AirportPickerDialogFragment.OnItemSelectedListener() {

			@Override
			public void onItemSelected(Airport airport) {
				// Staged like any other pick: the model changes on updateModelFromView.
				autoCompleteView.onAutocompleteItemSelected(AutocompleteItem.createAirportAutocomplete(airport, countryId));
			}
		});
		fragment.show(((FragmentActivity) getContext()).getSupportFragmentManager(),
				AirportPickerDialogFragment.class.getSimpleName());
	}
}
