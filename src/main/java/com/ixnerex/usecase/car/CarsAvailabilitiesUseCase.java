/*
 * Loads car availability grouped by category for a search and filters it by the providers the user
 * checks. The first execution after setCarSearch, which clears providers, does several things. For
 * URL-started searches it fills in names and country ids, then fetches categories and aligns the
 * search currency with the offered ones. It also collects providers and saves the search as the
 * default in the stored configuration. Later executions, while providers is set, skip the server
 * and rebuild the filtered list from the cached categories using the checked flags. Every run ends
 * by sending the results and the lowest daily price to analytics.
 */
package com.ixnerex.usecase.car;

import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.AndroidApplication;
import com.ixnerex.analytics.SearchType;
import com.ixnerex.commons.android.usecase.AbstractApiUseCase;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.collections.Maps;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.core.domain.flight.Airport;
import com.ixnerex.domain.car.CarCategoryItem;
import com.ixnerex.domain.car.CarCategorySubItem;
import com.ixnerex.domain.car.CarProvider;
import com.ixnerex.domain.car.CarProviderAlphabeticComparator;
import com.ixnerex.domain.car.CarSearch;
import com.ixnerex.domain.car.CarSearchType;
import com.ixnerex.domain.car.CategoryClusterResponse;
import com.ixnerex.domain.car.IataCodeType;
import com.ixnerex.domain.configuration.CitySearch;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.places.City;
import com.ixnerex.service.MobileApiService;
import com.ixnerex.util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CarsAvailabilitiesUseCase extends AbstractApiUseCase<MobileApiService> {

	private static final long serialVersionUID = 1534102212165713721L;
	private CurrentConfiguration currentConfiguration;
	private CarSearch carSearch;
	/**
	 * The full server result is kept so provider filters can be reapplied without another request.
	 */
	private List<CarCategoryItem> allCarsGroupedByCategory;
	private List<CarCategoryItem> filteredGroupedByCategory;
	/**
	 * Maps provider code to provider. A null value means no results have been loaded yet, and
	 * doExecute uses it to decide between fetching and filtering.
	 */
	private Map<String, CarProvider> providers;
	private SearchType searchType = SearchType.FIRST_TIME;
	private int searchHash;
	private int searchVersion;

	public CarsAvailabilitiesUseCase() {
		super(AndroidApplication.getMobileApiService());
	}

	@Override
	protected void doExecute() {
		if (providers == null) {
			// For NORMAL_SEARCH_FROM_URL searches, names and country ids are filled from the IATA
			// codes: city codes go through getCity, and other types go through the airport lookup
			// and then its city code.
			if (CarSearchType.NORMAL_SEARCH_FROM_URL.equals(carSearch.getSearchType())) {
				City city;
				Airport airport;
				if (IataCodeType.CITY.equals(carSearch.getPickUpIataType())) {
					city = getCity(carSearch.getPickUpIataCode());
					carSearch.setPickUpName(city.getName());
					carSearch.setPickUpCountryId(city.getCountryId());
				} else {
					airport = CoreAndroidApplication.getCoreMobileFlightsApiService().getAirport(
						carSearch.getPickUpIataCode());
					city = getCity(airport.getCityCode());
					carSearch.setPickUpName(airport.getName());
					carSearch.setPickUpCountryId(city.getCountryId());
				}
				// Copying the pick-up values for same-location searches makes the blank check
				// below skip the drop-off lookup.
				if (carSearch.isSameLocation()) {
					carSearch.setDropOffName(carSearch.getPickUpName());
					carSearch.setDropOffCountryId(carSearch.getPickUpCountryId());
				}
				if (StringUtils.isBlank(carSearch.getEffectiveDropOffName())) {
					if (IataCodeType.CITY.equals(carSearch.getDropOffIataType())) {
						city = getCity(carSearch.getDropOffIataCode());
						carSearch.setDropOffName(city.getName());
						carSearch.setDropOffCountryId(city.getCountryId());
					} else {
						airport = CoreAndroidApplication.getCoreMobileFlightsApiService().getAirport(
							carSearch.getDropOffIataCode());
						city = getCity(airport.getCityCode());
						carSearch.setDropOffName(airport.getName());
						carSearch.setDropOffCountryId(city.getCountryId());
					}
				}
			}
			String pickUpDate = DateUtils.formatCarSearchDate(carSearch.getPickUpDate());
			String dropOffDate = DateUtils.formatCarSearchDate(carSearch.getDropOffDate());
			// Drop-off uses the effective type and code, while pick-up uses the raw ones; dates
			// are formatted with the car search date format.
			CategoryClusterResponse response = AndroidApplication.getMobileApiService().getCarsGroupedByCategory(
				carSearch.getPickUpIataType().name(), carSearch.getPickUpIataCode(), pickUpDate,
				carSearch.getEffectiveDropOffIataType().name(), carSearch.getEffectiveDropOffIataCode(), dropOffDate);
			// A null response or empty item list leaves providers null, so the next execution
			// fetches again, and both lists become empty.
			if (response != null && !Lists.isNullOrEmpty(response.getItems())) {

				// If the search currency is not offered, switch to the first available one. This
				// lets getMinimumPrice look up prices in that currency. The id is compared exactly
				// as getMinimumPrice uses it.
				if (!response.getAvailableCurrencies().contains(carSearch.getCurrency().getId()))
				{
					// Takes the first available currency from the response and loads it from the
					// currency repository.
					Repository<Currency> currencyRepository = AndroidApplication.get().getRepositoryInstance(Currency.class);
					carSearch.setCurrency(currencyRepository.get(response.getAvailableCurrencies().get(0)));
				}

				allCarsGroupedByCategory = response.getItems();
				filteredGroupedByCategory = allCarsGroupedByCategory;
				// getAllProviders reads allCarsGroupedByCategory, so that field must be assigned
				// first.
				providers = getAllProviders();
				Repository<CurrentConfiguration> currentConfigurationRepository = AndroidApplication.get()
					.getRepositoryInstance(CurrentConfiguration.class);
				CurrentConfiguration currentConfiguration = currentConfigurationRepository.getUniqueInstance();
				currentConfiguration.setDefaultCarSearch(carSearch);
				// Only city pick-ups are recorded as latest searched cities; airport pick-ups
				// update just the default search.
				if (carSearch.getPickUpIataType() == IataCodeType.CITY) {
					CitySearch citySearch = new CitySearch(carSearch.getPickUpIataCode(), carSearch.getPickUpName(),
						carSearch.getPickUpCountryId());
					currentConfiguration.addLatestSearchedCity(citySearch);
				}
				currentConfigurationRepository.update(currentConfiguration);

				searchHash = response.getSearchHash();
				searchVersion = response.getSearchVersion();
				
			} else {
				allCarsGroupedByCategory = Lists.newArrayList();
				filteredGroupedByCategory = Lists.newArrayList();
			}
		} else {
			// When no provider is checked, the full list is shown, so unchecking everything
			// removes the filter.
			if (isAllOptionsFilterSelected()) {
				filteredGroupedByCategory = allCarsGroupedByCategory;
			} else {
				filteredGroupedByCategory = Lists.newArrayList();
				for (CarCategoryItem itemCar : allCarsGroupedByCategory) {
					// Categories left with no matching sub items come back null and are dropped.
					CarCategoryItem categoryFiltered = buildNewCategoryItemFiltered(itemCar, providers);
					if (categoryFiltered != null) {
						filteredGroupedByCategory.add(categoryFiltered);
					}
				}
			}
		}
		DespegarAnalyticsSender.get()
			.trackCarResults(currentConfiguration, carSearch, getMinimumPrice(), searchType);
	}

	/**
	 * Builds a copy of the category that keeps only sub items whose provider is checked. For
	 * example, with sub items from providers A and B and only A checked, only A's sub items
	 * remain; with neither checked, the method returns null.
	 */
	private CarCategoryItem buildNewCategoryItemFiltered(CarCategoryItem carCategoryItem,
			Map<String, CarProvider> providers) {

		CarCategoryItem newItem = new CarCategoryItem();
		newItem.setSubItems(new ArrayList<CarCategorySubItem>());
		for (CarCategorySubItem itemSubItem : carCategoryItem.getSubItems()) {
			if (hasProviderAndIsChecked(itemSubItem, providers)) {
				newItem.addSubItem(itemSubItem);
			}
		}
		if (newItem.getSubItems().size() > 0) {
			newItem.setCategoryGroup(carCategoryItem.getCategoryGroup());
		} else {
			newItem = null;
		}
		return newItem;
	}

	private boolean hasProviderAndIsChecked(CarCategorySubItem subItem, Map<String, CarProvider> providers) {
		// The provider is looked up by code, so the flags come from whatever object updateFilters
		// last stored for that code.
		CarProvider providerOfMap = providers.get(subItem.getCarProvider().getCode());
		return (providerOfMap != null && providerOfMap.isChecked());
	}

	/**
	 * Returns true when no provider is checked, and also for an empty map.
	 */
	private boolean isAllOptionsFilterSelected() {
		for (Map.Entry<String, CarProvider> entry : providers.entrySet()) {
			if (entry.getValue().isChecked()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Keyed by provider code; when several sub items share a code, the last provider seen replaces
	 * earlier ones.
	 */
	private Map<String, CarProvider> getAllProviders() {
		Map<String, CarProvider> providers = Maps.newHashMap();
		for (CarCategoryItem itemCar : allCarsGroupedByCategory) {
			for (CarCategorySubItem subCategory : itemCar.getSubItems()) {
				providers.put(subCategory.getCarProvider().getCode(), subCategory.getCarProvider());
			}
		}
		return providers;
	}

	/**
	 * Takes each category's default sub item for the search currency and returns the lowest daily
	 * price, or null when the filtered list is empty. For example, daily prices of 40, 25 and 30
	 * give 25. Each default sub item must have a price entry under the currency id.
	 */
	private Long getMinimumPrice() {
		Currency currency = carSearch.getCurrency();
		Long price = null;
		for (CarCategoryItem carCategoryItem : filteredGroupedByCategory) {
			if (price == null) {
				price = carCategoryItem.getDefaultCarCategorySubItem(currency).getPricesByCurrency()
					.get(currency.getId()).getDailyPrice();
			} else {
				Long auxPrice = carCategoryItem.getDefaultCarCategorySubItem(currency).getPricesByCurrency()
					.get(currency.getId()).getDailyPrice();
				if (auxPrice < price) {
					price = auxPrice;
				}
			}
		}
		return price;

	}

	/**
	 * Serves the city from the repository when stored; otherwise it fetches the city from the API
	 * service and adds it to the repository for later calls.
	 */
	private static City getCity(String destinationId) {
		Repository<City> cityRepository = AndroidApplication.get().getRepositoryInstance(City.class);
		City storedDestination = cityRepository.get(destinationId);
		if (storedDestination == null) {
			storedDestination = AndroidApplication.getApiService().getCity(destinationId);
			cityRepository.add(storedDestination);
		}
		return storedDestination;
	}

	public CarSearch getCarSearch() {
		return carSearch;
	}

	/**
	 * Clearing providers makes the next execution query the server instead of only refiltering.
	 */
	public void setCarSearch(CarSearch carSearch) {
		this.carSearch = carSearch;
		this.providers = null;
	}

	public CurrentConfiguration getCurrentConfiguration() {
		return currentConfiguration;
	}

	public void setCurrentConfiguration(CurrentConfiguration currentConfiguration) {
		this.currentConfiguration = currentConfiguration;
	}

	/**
	 * Returns an alphabetically sorted copy; providers must be non-null, which holds only after a
	 * successful fetch or setProviders.
	 */
	public List<CarProvider> getProviders() {
		List<CarProvider> carProviders = Lists.newArrayList(providers.values());
		Collections.sort(carProviders, new CarProviderAlphabeticComparator());
		return carProviders;
	}

	/**
	 * Replaces map entries by code, and the next execution filters with the checked flags of the
	 * new objects; providers must be non-null.
	 */
	public void updateFilters(List<CarProvider> newItems) {
		for (CarProvider provider : newItems) {
			providers.put(provider.getCode(), provider);
		}
	}

	public List<CarCategoryItem> getFilteredGroupedByCategory() {
		return filteredGroupedByCategory;
	}

	/**
	 * A non-null map makes the next execution filter only, and null forces a new fetch.
	 */
	public void setProviders(Map<String, CarProvider> providers) {
		this.providers = providers;
	}

	public int getSearchHash() {
		return searchHash;
	}

	public int getSearchVersion() {
		return searchVersion;
	}

	public void setSearchType(SearchType searchType) {
		this.searchType = searchType;
	}

}
