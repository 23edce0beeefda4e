/*
 * Lists the three trip shapes. Each has a name used to match incoming type codes, a string
 * resource for its label, and a factory for the search screen fragment. Round trip and one way
 * share one fragment class and pass their own constant to it; multiple destination uses its own
 * fragment.
 */
package com.ixnerex.domain.flight;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.domain.commons.AutocompleteItem;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.ui.flight.AbstractFlightSearchFragment;
import com.ixnerex.ui.flight.FlightSearchFragment;
import com.ixnerex.ui.flight.FlightSearchMultiFragment;
import com.gm.despegar.R;

public enum TripType {

	ROUND_TRIP("RoundTrip") {
				@Override
				public AbstractFlightSearchFragment newFlightSearchFragmentInstance(CurrentConfiguration currentConfiguration, AutocompleteItem airportAutocomplete) {
					return FlightSearchFragment.newInstance(currentConfiguration, this, airportAutocomplete);
				}
			},
	ONE_WAY("OneWay") {
				@Override
				public AbstractFlightSearchFragment newFlightSearchFragmentInstance(CurrentConfiguration currentConfiguration, AutocompleteItem airportAutocomplete) {
					return FlightSearchFragment.newInstance(currentConfiguration,  this, airportAutocomplete);
				}
			},
	MULTIPLE_DESTINATION("MultipleDestination") {
					@Override
					public AbstractFlightSearchFragment newFlightSearchFragmentInstance(CurrentConfiguration currentConfiguration, AutocompleteItem airportAutocomplete) {
						// Unlike the other two constants, this one passes no trip type to its
						// fragment.
						return FlightSearchMultiFragment.newInstance(currentConfiguration, airportAutocomplete);
					}
			};

	private String name;

	private TripType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public static TripType findByName(String name) {
		TripType tripType = null;
		for (TripType each : values()) {
			// Matching ignores case, so "roundtrip" and "ROUNDTRIP" both find ROUND_TRIP; a null
			// name matches nothing.
			if (each.name.equalsIgnoreCase(name)) {
				tripType = each;
				break;
			}
		}
		if (tripType == null) {
			// An unknown or null name is logged as a warning and null is returned, so callers must
			// check the result.
			AbstractApplication.get().getExceptionHandler().logWarningException("The TripType typeCode [" + name + "] is unknown");
		}
		return tripType;
	}
	
	public Integer getLabelResId() {
	    Integer labelId;
	    switch (this) {
	        case ROUND_TRIP:
	            labelId = R.string.twoways;
	            break;
	        case ONE_WAY:
	            labelId = R.string.oneway;
	            break;
	        case MULTIPLE_DESTINATION:
	            labelId = R.string.multi;
	            break;
	        default:
	            // Fallback value 0 for any constant not listed above.
	            labelId = 0;
	    }
	    return labelId;
	}

	public abstract AbstractFlightSearchFragment newFlightSearchFragmentInstance(CurrentConfiguration currentConfiguration, AutocompleteItem airportAutocomplete);
}
