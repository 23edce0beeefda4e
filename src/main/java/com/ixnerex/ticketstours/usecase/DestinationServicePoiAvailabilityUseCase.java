/*
 * Loads the points of interest for a tours search and writes the outcome back into the search and
 * into local history. With no search set, it falls back to the stored default search, or else to a
 * new one aimed at the configured default city for this product. After the API call it clears
 * earlier results, adopts the selected currency and sorting, takes filter facets once, and
 * replaces the search city with the response city and its built full name. It then stores the
 * search and the latest searched city, each only for certain search types.
 */
package com.ixnerex.ticketstours.usecase;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.configuration.ICity;
import com.ixnerex.shopping.api.NameValuePair;
import com.ixnerex.shopping.domain.configuration.CitySearch;
import com.ixnerex.shopping.domain.currencies.CurrencyFilter;
import com.ixnerex.shopping.domain.currencies.CurrencyFilterValue;
import com.ixnerex.shopping.domain.places.City;
import com.ixnerex.shopping.domain.sorting.Sorting;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.shopping.repository.sqlite.CitySearchRepository;
import com.ixnerex.shopping.usecase.BaseMapiMultiResponseUseCase;
import com.ixnerex.shopping.util.DomainUtils;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.CityLocation;
import com.ixnerex.ticketstours.domain.CityMapiTkt;
import com.ixnerex.ticketstours.domain.DestinationSearchType;
import com.ixnerex.ticketstours.domain.DestinationServicePoi;
import com.ixnerex.ticketstours.domain.DestinationServicePoiAvailabilityResponse;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.repository.sqlite.DestinationServiceSearchRepository;

import java.util.ArrayList;
import java.util.List;

public class DestinationServicePoiAvailabilityUseCase extends BaseMapiMultiResponseUseCase {

	private DestinationServiceSearch destinationServiceSearch;
	private List<DestinationServicePoi> items;
	private CityLocation centerCity;

	@Override
	public SortingValue getSortingValue() {
		// No existe Sorting para tours
		return null;
	}

	@Override
	public CurrencyFilterValue getCurrencyFilterValue() {
		// No existe Currency filter para tours
		return null;
	}

	@Override
	protected void doExecute() {
		// Fallback order: the search from setSearch, then the stored default, then a new search.
		// The new search gets a city only when the configuration has a default city for this
		// product.
		if (destinationServiceSearch == null) {
			destinationServiceSearch = DestinationServiceSearchRepository.getDefaultDestinationServiceSearch();
			if (destinationServiceSearch == null) {
				destinationServiceSearch = new DestinationServiceSearch();
				CurrentConfiguration currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCurrentConfiguration();
				ICity defaultCity = currentConfiguration.getDefaultCity(ProductType.DESTINATION_SERVICE);
				if (defaultCity != null) {
					destinationServiceSearch.setCity(new CityMapi(defaultCity));
				}
			}
		}

		// No extra parameters are sent. The city code is null when the search has no city, which
		// leaves the geolocation as the only location.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		DestinationServicePoiAvailabilityResponse response = TicketsToursAppModule.getMobileDestinationServiceApiService().getDestinationServicePoiAvailability(destinationServiceSearch.getCity() == null ? null : destinationServiceSearch.getCity().getCode(), destinationServiceSearch.getGeoLocation(), params);
		// Runs before refilling, so items, facets and sorting from an earlier execution do not mix
		// with this response.
		clear();
		CurrencyFilter currencyFilter = response.getCurrencies();
		// The search adopts a selected currency only when the response offers values, but the
		// filter itself is stored either way, even if it is null.
		if (currencyFilter != null && currencyFilter.hasCurrencyFilterValues()) {
			destinationServiceSearch.setCurrencyFilterValue(currencyFilter.getSelectedCurrencyFilterValue());
		}
		setCurrencyFilter(currencyFilter);

		Sorting sorting = response.getSorting();
		if (sorting != null && sorting.hasSortingValues()) {
			destinationServiceSearch.setSortingValue(sorting.getSelectedSortingValue());
		}
		setSorting(sorting);

		// Facets are taken only when none are held yet and the response has some.
		if (!this.hasFilterFacets() && response.hasFacets()) {
			this.setFilterFacets(response.getFacets());
		}

		CityMapiTkt city = response.getCity();
		// The response city replaces the searched one, so the stored search and the history use
		// the server's city with the name built by getCityFullName.
		city.setFullName(getCityFullName(city));
		destinationServiceSearch.setCity(city);
		if (response.hasItems()) {
			items.addAll(response.getItems());
			// Only normal searches that returned items are saved, and a saved search becomes the
			// stored default used by the fallback above.
			if (destinationServiceSearch.getDestinationSearchType().equals(DestinationSearchType.NORMAL_SEARCH)) {
				DestinationServiceSearchRepository.storeDestinationServiceSearch(destinationServiceSearch);
			}
		}

		CityMapi searchedCity = destinationServiceSearch.getCity();
		// Recent-city history skips nearby and deeplink searches, and cities missing a code, name
		// or country id. gid stays null when DomainUtils has no data for the code.
		if (validCitySearch(searchedCity) && !(destinationServiceSearch.getDestinationSearchType().equals(DestinationSearchType.NEARBY) || destinationServiceSearch.getDestinationSearchType().equals(DestinationSearchType.DEEPLINK))) {
			City cityData = DomainUtils.getCity(destinationServiceSearch.getCity().getCode());
			String gid = null;
			if (cityData != null) {
				gid = cityData.getGid();
			}

			CitySearch citySearch = new CitySearch(searchedCity.getCode(), searchedCity.getFullName(), searchedCity.getCountryId(), searchedCity.getInternalId(), gid);

			CitySearchRepository.addLatestSearchedCity(citySearch);
		}
		centerCity = response.getCity().getLocation();
	}

	public void setSearch(DestinationServiceSearch destinationServiceSearch) {
		this.destinationServiceSearch = destinationServiceSearch;
	}

	public DestinationServiceSearch getSearch() {
		return destinationServiceSearch;
	}

	private boolean validCitySearch(CityMapi city) {
		return city.getCode() != null && city.getName() != null && city.getCountryId() != null;
	}

	public List<DestinationServicePoi> getAvailability() {
		return items;
	}

	/**
	 * Joins the parts that are present with ", ". For example, name A, division B and country C
	 * give "A, B, C", and name A with only country C gives "A, C". A null city gives an empty
	 * string.
	 */
	private String getCityFullName(CityMapi city) {
		StringBuilder fullName = new StringBuilder();
		if (city != null) {
			if (city.getName() != null) {
				fullName.append(city.getName());
			}

			if (city.getAdministrativeDivision() != null && city.getAdministrativeDivision().getName() != null) {
				fullName.append(", " + city.getAdministrativeDivision().getName());
			}

			if (city.getCountryName() != null) {
				fullName.append(", " + city.getCountryName());
			}
		}

		return fullName.toString();
	}

	/**
	 * items gets a new list here, so getAvailability returns null until execution or this method
	 * has run once.
	 */
	public void clear() {
		items = Lists.newArrayList();
		clearFacets();
		clearSorting();
	}

	public CityLocation getCenterCity() {
		return centerCity;
	}
}
