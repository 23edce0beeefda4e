package com.ixnerex.core.usecase.flighttracker;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.flight.Airline;

import java.util.List;

/**
 * Fetches the airlines whose name starts with the typed prefix, for the flight tracker's airline autocomplete.
 */
public class AirlinesUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 1L;

	private String name;
	private List<Airline> autocompleteList;

	@Override
	protected void doExecute() {
		autocompleteList = CoreAndroidApplication.getCoreMobileFlightsApiService().getAirlines(name);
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
