/*
 * Loads the user's recently searched cities from local storage when executed, then runs a hook
 * that subclasses can extend. Callers then read the cities as autocomplete items, sorted and
 * optionally filtered by id length.
 */
package com.ixnerex.shopping.usecase;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.domain.configuration.CitySearch;
import com.ixnerex.shopping.repository.sqlite.CitySearchRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShoppingSearchLoaderUseCase extends DefaultAbstractUseCase {

	private List<CitySearch> latestSearchedCities;

	@Override
	protected void doExecute() {
		latestSearchedCities = CitySearchRepository.getSearchedCities();
		// The hook runs after the cities are loaded. By default it does nothing.
		this.innerExecute();
	}

	protected void innerExecute() {

	}

	public ArrayList<AutocompleteItem> getLatestSearchedCities(Boolean excludeHotelCodes) {
		// Reading before any execution gives an empty result rather than failing.
		if (latestSearchedCities == null) {
			latestSearchedCities = Lists.newArrayList();
		}

		// Sorts the stored list in place using the natural order of CitySearch, so the order also
		// persists for later calls.
		Collections.sort(latestSearchedCities);

		ArrayList<AutocompleteItem> autocompletes = Lists.newArrayList();
		for (CitySearch each : latestSearchedCities) {
			// When the flag is set, ids longer than three characters are skipped. For example, a
			// three-character id is kept and a five-character id is dropped.
			if ((excludeHotelCodes && each.getId().length() > 3))
				continue;
			autocompletes.add(AutocompleteItem.createCitySearchAutocomplete(each));
		}
		return autocompletes;
	}

}
