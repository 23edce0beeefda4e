/*
 * Picks the search screen for a trip type. Round trip and one way share FlightSearchFragment,
 * which also receives the trip type, and multiple destination gets FlightSearchMultiFragment. Both
 * receive the origin autocomplete item.
 */
package com.ixnerex.flights.domain;

import com.ixnerex.flights.ui.AbstractFlightSearchFragment;
import com.ixnerex.flights.ui.FlightSearchFragment;
import com.ixnerex.flights.ui.FlightSearchMultiFragment;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;

public class FlightsTripTypeFactory {

	public static AbstractFlightSearchFragment newFlightSearchFragmentInstance(TripType tripType, AutocompleteItem fromAutocomplete) {
		AbstractFlightSearchFragment toReturn = null;
		if(TripType.ROUND_TRIP.equals(tripType) || TripType.ONE_WAY.equals(tripType)){
			toReturn = FlightSearchFragment.newInstance(tripType, fromAutocomplete);
		} else if (TripType.MULTIPLE_DESTINATION.equals(tripType)) {
			toReturn = FlightSearchMultiFragment.newInstance(fromAutocomplete);
		} 
		// Any other trip type, null included, yields null, because each comparison calls equals on
		// the constant.
		return toReturn;
	}
}
