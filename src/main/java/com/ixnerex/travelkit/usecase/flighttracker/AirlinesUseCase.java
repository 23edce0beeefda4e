package com.ixnerex.travelkit.usecase.flighttracker;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.travelkit.application.TravelKitAppModule;
import com.ixnerex.travelkit.domain.Airline;

import java.util.List;

/**
 * Fetches the airlines whose name starts with the typed prefix, for the flight tracker's airline
 * autocomplete.
 */
public class AirlinesUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 1L;

	private String name;
	private List<Airline> autocompleteList;

	@Override
	protected void doExecute() {
		autocompleteList = TravelKitAppModule.getTravelKitMobileApiService().getAirlines(name);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Airline> getAutocompleteList() {
		return autocompleteList;
	}
}
