/*
 * Runs a paged flight availability search and adds each page's results to one list. doExecute
 * builds query parameters from the inherited sorting, filter, paging and currency state. It then
 * calls the one-way/round-trip endpoint or the multi-destination endpoint, except for an ID search
 * with a preset availability, which is answered locally. On the first page it resets the counters
 * and list, takes the currency, sorting and facets from the response, sends analytics and, for
 * normal searches, saves the search and the searched cities in the stored CurrentConfiguration.
 * Missing city names and country ids on the search are filled in from the city repository or the
 * API. clear() resets all paging and accumulated state before a new search.
 */
package com.ixnerex.usecase.flight;

import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.AndroidApplication;
import com.ixnerex.analytics.SearchType;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.exception.ErrorCodeException;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.domain.flight.Airport;
import com.ixnerex.domain.commons.BaseMultipleResponse;
import com.ixnerex.shopping.domain.currencies.CurrencyFilter;
import com.ixnerex.shopping.domain.currencies.CurrencyFilterValue;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.domain.commons.sorting.Sorting;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.domain.configuration.CitySearch;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.flight.BaseFlightAvailability;
import com.ixnerex.domain.flight.FlightAvailability;
import com.ixnerex.domain.flight.FlightAvailabilityMultiResponse;
import com.ixnerex.domain.flight.FlightAvailabilityResponse;
import com.ixnerex.domain.flight.FlightSearch;
import com.ixnerex.domain.flight.FlightSearchBase;
import com.ixnerex.domain.flight.FlightSearchMulti;
import com.ixnerex.domain.flight.FlightSearchType;
import com.ixnerex.domain.flight.TripType;
import com.ixnerex.domain.places.City;
import com.ixnerex.exception.AndroidErrorCode;
import com.ixnerex.usecase.BaseMapiMultiResponseUseCase;
import com.ixnerex.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class FlightAvailabilitiesUseCase extends BaseMapiMultiResponseUseCase {

	private static final long serialVersionUID = 5638375630959975946L;

	/**
	 * Item total from the first page's paging data; the list size is compared against it to detect
	 * the last page.
	 */
	private int totalItemCount;
    /**
     * Flight count shown to the user: taken from the "stops" facet or the paging total, raised if
     * more flights have been shown, and set to the shown count on the last page.
     */
    private int totalFlightCount;
    /**
     * Running count of flights received over all loaded pages: itineraries for plain
     * availabilities, items for any other kind.
     */
    private int totalFlightShowigCount;
    private FlightSearchBase flightSearchBase;
    private Boolean isLastPage;
    /**
     * Holds the availabilities of every page loaded since the last first page or clear().
     */
    private List<? extends BaseFlightAvailability> flightAvailabilities;
    private SearchType searchType;
	private CurrentConfiguration currentConfiguration;
	/**
	 * When set, an ID search returns just this availability and makes no API call.
	 */
	private BaseFlightAvailability singleFlightAvailability;

    public FlightAvailabilitiesUseCase() {
    	this.isLastPage = false;
        this.totalItemCount = 0;
        this.totalFlightCount = 0;
        this.totalFlightShowigCount = 0;
        this.searchType = SearchType.FIRST_TIME;
        // clear() also sets page 1, creates an empty list and drops facets, sorting and
        // currencies, so a new instance needs no other setup.
        clear();
    }

	@Override
	protected void doExecute() {
		// The parameters are gathered before the branch, so they are also built for a local ID
		// search, where they go unused.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		addSortingParams(params);
		addFilterParams(params);
		addPagingParams(params);
		addCurrencyParams(params);
		
		// A search by id with an already known availability skips the API call
		if (FlightSearchType.ID_SEARCH.equals(flightSearchBase.getSearchType()) && singleFlightAvailability != null) {
			totalItemCount = 1;
            totalFlightShowigCount = 1;
            totalFlightCount = 1;
            isLastPage = true;
            flightAvailabilities = Lists.newArrayList(singleFlightAvailability);
		} else {
			BaseMultipleResponse<? extends BaseFlightAvailability> baseResponse;
			// Every trip type other than one-way or round trip is treated as multi-destination, so
			// flightSearchBase must then be a FlightSearchMulti or the cast fails.
			if (!(TripType.ONE_WAY.equals(getTripType()) || TripType.ROUND_TRIP.equals(getTripType()))) {
				FlightSearchMulti flightSearchMulti = (FlightSearchMulti) flightSearchBase;
				baseResponse = AndroidApplication.getMobileFlightsApiService().getAvailabilityMultiple(flightSearchMulti.getRoutesFromValues(),
						flightSearchMulti.getRoutesDestinationValues(), flightSearchMulti.getRoutesDepartureValues(),
						flightSearchMulti.getTotalAdultCount(), flightSearchMulti.getChildrenCount(), flightSearchMulti.getInfantCount(), params);
			} else {
				FlightSearch flightSearch = (FlightSearch) flightSearchBase;
				String departureDate = DateUtils.getApiFormat(flightSearch.getDepartureDate());
				// The return date is sent only for round trips and is null otherwise.
				String backDate = TripType.ROUND_TRIP.equals(getTripType()) ? DateUtils.getApiFormat(flightSearch.getBackDate()) : null;
				baseResponse = AndroidApplication.getMobileFlightsApiService().getAvailability(flightSearch.getFromId(),
						flightSearch.getDestinationId(), departureDate, backDate, flightSearch.getTotalAdultCount(),
						flightSearch.getChildrenCount(), flightSearch.getInfantCount(), params);
			}

			if (isFirstPage()) {
				totalItemCount = baseResponse.getPaging().getTotal();
				totalFlightShowigCount = 0;
				totalFlightCount = getTotalFlightCount(baseResponse);
				// Clearing here keeps a new first page from being appended to a previous search's
				// results.
				flightAvailabilities.clear();
			}

			if (!baseResponse.hasItems()) {
				isLastPage = true;
			} else {
				addNewsAvailabilities(baseResponse.getItems());
				totalFlightShowigCount += getTotalShowigCount(baseResponse.getItems());
				// Example: the facet gives 40 flights and two pages have shown 25 and 20; 45 > 40,
				// so the total becomes 45.
				if(totalFlightShowigCount > totalFlightCount) {
					totalFlightCount = totalFlightShowigCount;
				}
				// Example: the paging total is 30 and two pages of 15 items have arrived; 30 >=
				// 30, so this is the last page.
				isLastPage = flightAvailabilities.size() >= totalItemCount;
			}

			// On the last page the total is the count of flights actually shown
			if (isLastPage) {
				totalFlightCount = totalFlightShowigCount;
			}

			if (getTripType().equals(TripType.ONE_WAY) || getTripType().equals(TripType.ROUND_TRIP)) {
				FlightSearch flightSearch = (FlightSearch) flightSearchBase;
				// The origin name is resolved only when it is missing. The id may be an airport
				// code, so a CITY_NOT_FOUND error is retried with that airport's city code, and
				// every other error code is rethrown.
				if (flightSearch.getFromName() == null && StringUtils.isNotBlank(flightSearch.getFromId())) {
					City city;
					try {
						city = getCity(flightSearch.getFromId());
					} catch (ErrorCodeException e) {
						if (!e.getErrorCode().equals(AndroidErrorCode.CITY_NOT_FOUND)) {
							throw e;
						}
						city = getCity(getAirport(flightSearch.getFromId()).getCityCode());
					}
					flightSearch.setFromName(city.getName());
					flightSearch.setFromCountryId(city.getCountryId());
				}
			}

			if (StringUtils.isNotBlank(flightSearchBase.getFirstDestinationCityId())) {
				City city;
				// A destination known to be an airport goes straight to its city; otherwise the id
				// is tried as a city first, with the same airport fallback as the origin.
				if (flightSearchBase.isDestinationAirport()) {
					Airport airport = getAirport(flightSearchBase.getFirstDestinationCityId());
					city = getCity(airport.getCityCode());
				} else {
					try {
						city = getCity(flightSearchBase.getFirstDestinationCityId());
					} catch (ErrorCodeException e) {
						if (!e.getErrorCode().equals(AndroidErrorCode.CITY_NOT_FOUND)) {
							throw e;
						}
						city = getCity(getAirport(flightSearchBase.getFirstDestinationCityId()).getCityCode());
					}
				}
				flightSearchBase.setFirstDestinationCity(city);
				if (getTripType().equals(TripType.ONE_WAY) || getTripType().equals(TripType.ROUND_TRIP)) {
					FlightSearch flightSearch = (FlightSearch) flightSearchBase;
					// A destination name that is already set is kept, but the country id is always
					// replaced with the city's.
					if (StringUtils.isBlank(flightSearch.getDestinationName())) {
						flightSearch.setDestinationName(city.getName());
					}
					flightSearch.setDestinationCountryId(city.getCountryId());
				}
			}

			if (isFirstPage()) {
				CurrencyFilter currencyFilter = baseResponse.getCurrencies();
				// The response's selected currency and sorting become the search's own values, and
				// getCurrencyFilterValue and getSortingValue return them on later pages.
				if (currencyFilter != null && currencyFilter.hasCurrencyFilterValues()) {
					flightSearchBase.setCurrencyFilterValue(currencyFilter.getSelectedCurrencyFilterValue());
				}
				setCurrencyFilter(currencyFilter);
				Sorting sorting = baseResponse.getSorting();
				if (sorting != null && sorting.hasSortingValues()) {
					flightSearchBase.setSortingValue(sorting.getSelectedSortingValue());
				}
				setSorting(sorting);

				// Facets are taken only if none are stored yet, so facets already present are not
				// replaced.
				if (!hasFilterFacets() && baseResponse.hasFacets()) {
					setFilterFacets(baseResponse.getFacets());
				}
				//Si en la lista de aviabilities viene vacio como viene en el caso no encontro nada
				ICurrency searchCurrency = flightAvailabilities != null && !flightAvailabilities.isEmpty() ? flightAvailabilities.get(0).getCurrency() : null;
				// Analytics is sent once per search, on the first page. If that page is also the
				// last one, the count sent is already the shown count.
				DespegarAnalyticsSender.get().trackFlightResults(currentConfiguration, flightSearchBase, totalFlightCount, getPage(), searchType, searchCurrency);
				// Only normal searches, including those started from a URL, are saved as the
				// default search and added to the recent cities.
				if (flightSearchBase.getSearchType().equals(FlightSearchType.NORMAL_SEARCH)
						|| flightSearchBase.getSearchType().equals(FlightSearchType.NORMAL_SEARCH_FROM_URL)) {
					Repository<CurrentConfiguration> currentConfigurationRepository = AndroidApplication.get().getRepositoryInstance(
							CurrentConfiguration.class);
					// This instance is read from the repository and is separate from the
					// currentConfiguration field passed to analytics above.
					CurrentConfiguration currentConfiguration = currentConfigurationRepository.getUniqueInstance();
					currentConfiguration.setDefaultFlightSearch(flightSearchBase);

					// A single search records its one destination; a multi-destination search
					// records each route whose destination is not an airport.
					if (flightSearchBase instanceof FlightSearch) {
						if (!flightSearchBase.isDestinationAirport()) {
							FlightSearch flightSearch = (FlightSearch) flightSearchBase;
							CitySearch citySearch = new CitySearch(flightSearch.getDestinationId(), flightSearch.getDestinationName(),
									flightSearch.getDestinationCountryId());
							currentConfiguration.addLatestSearchedCity(citySearch);
						}
					} else {
						for (FlightSearchMulti.MultiRoute each : ((FlightSearchMulti) flightSearchBase).getRoutes()) {
							if (!each.isDestinationIsAirport()) {
								CitySearch citySearch = new CitySearch(each.getDestinationId(), each.getDestinationName(), each.getDestinationCountry());
								currentConfiguration.addLatestSearchedCity(citySearch);
							}
						}
					}
					currentConfigurationRepository.update(currentConfiguration);
				}
			}
		}
	}

	
	private Airport getAirport(String airportId) {
		return CoreAndroidApplication.getCoreMobileFlightsApiService().getAirport(airportId);
	}


	/**
	 * Reads the city from the local repository and, on a miss, fetches it from the API and stores
	 * it, so later lookups of the same id need no network call.
	 */
	private City getCity(String destinationId) {
		Repository<City> cityRepository = AndroidApplication.get().getRepositoryInstance(City.class);
		City storedDestination = cityRepository.get(destinationId);
		if (storedDestination == null) {
			storedDestination = AndroidApplication.getApiService().getCity(destinationId);
			cityRepository.add(storedDestination);
		}
		return storedDestination;
	}

	private void addNewsAvailabilities(List<? extends BaseFlightAvailability> newsAvailabilties) {
	    ((List<BaseFlightAvailability>) flightAvailabilities).addAll(newsAvailabilties);
	}

	/**
	 * Counts itineraries over all clusters. Example: three clusters with 2, 1 and 4 itineraries
	 * give 7.
	 */
	private int getFlightCount(List<FlightAvailability> flightAvailabilities) {
		int flightsCountInAllClusters = 0;
		for (FlightAvailability flightAvailability : flightAvailabilities) {
			flightsCountInAllClusters += flightAvailability.getItineraries().size();
		}
		return flightsCountInAllClusters;
	}

	/**
	 * Only the first element decides the kind: plain availabilities count itineraries, any other
	 * kind counts one per item, and a null or empty list gives 0.
	 */
	private int getTotalShowigCount(List<? extends BaseFlightAvailability> flightAvailabilities) {
		int count = 0;
		if (flightAvailabilities != null && !flightAvailabilities.isEmpty()) {
			BaseFlightAvailability flightAvailabilityBase = flightAvailabilities.get(0);
			if (flightAvailabilityBase instanceof FlightAvailability) {
				count = getFlightCount((List<FlightAvailability>) flightAvailabilities);
			} else {
				count = flightAvailabilities.size();
			}
		}
		return count;
	}

	/**
	 * Only a FlightAvailabilityResponse uses the sum of the "stops" facet values (12, 8 and 3 give
	 * 23). A missing facet or a zero sum falls back to the paging total.
	 */
	private int getTotalFlightCount(BaseMultipleResponse<? extends BaseFlightAvailability> baseResponse) {
		int valuesCountSum;
		if (baseResponse instanceof FlightAvailabilityResponse) {
			Facet facet = Facet.findFacetByCritera(baseResponse.getFacets(), "stops");
			if (facet != null) {
				valuesCountSum = facet.getValuesCountSum();
				if (valuesCountSum > 0) {
					return valuesCountSum;
				}
			}
		}
		valuesCountSum = baseResponse.getPaging().getTotal();
		return valuesCountSum;
	}

	private TripType getTripType() {
		// With no search set, the trip type is treated as multi-destination.
		return flightSearchBase != null ? flightSearchBase.getTripType() : TripType.MULTIPLE_DESTINATION;
	}

    public int getTotalFlightsCount() {
    	return totalFlightCount;
    }

    public Boolean isLastPage() {
    	return isLastPage;
    }

    public FlightSearchBase getFlightSearchBase() {
    	return flightSearchBase;
    }
    
    public void setFlightSearchBase(FlightSearchBase flightSearchBase) {
    	this.flightSearchBase = flightSearchBase;
    }
    
  /**
   * The list holds one kind of availability (plain or multi-destination, by the search type); the caller names which.
   */
  @SuppressWarnings("unchecked")
  public <T extends BaseFlightAvailability> List<T> getFlightAvailabilities() {
    return (List<T>) flightAvailabilities;
  }

  public void setFlightAvailabilities(List<? extends FlightAvailability> flightAvailabilities) {
    this.flightAvailabilities = flightAvailabilities;
  }

    public void setSearchType(SearchType searchType) {
        this.searchType = searchType;
    }

	public void setCurrentConfiguration(CurrentConfiguration currentConfiguration) {
		this.currentConfiguration = currentConfiguration;
	}
	
	public void setSingleFlightAvailability(BaseFlightAvailability singleFlightAvailability) {
		this.singleFlightAvailability = singleFlightAvailability;
	}

	/**
	 * Sorting and currency values are read from the search, so the selections taken from the first
	 * page carry over to later page requests.
	 */
	@Override
	public SortingValue getSortingValue() {
		return flightSearchBase.getSortingValue();
	}

	@Override
	public CurrencyFilterValue getCurrencyFilterValue() {
		return flightSearchBase.getCurrencyFilterValue();
	}

	public Boolean isFinalPrice() {
		return BaseFlightAvailability.isFinalPrice(flightAvailabilities);
	}

    /**
     * Resets everything needed to start a search again from page 1; the search, search type and
     * preset single availability are kept.
     */
    public void clear() {
	setPage(1);
	isLastPage = false;
	totalItemCount = 0;
	totalFlightShowigCount = 0;
	totalFlightCount = 0;
	flightAvailabilities = Lists.newArrayList();
	clearFacets();
	clearSorting();
	clearCurrencies();
    }
}
