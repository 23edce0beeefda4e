/*
 * Runs a paged hotel availability search by hotel id, by device location or by city, and adds each
 * page's results to one list. It also exposes paging, sorting, facets and the resolved cities. A
 * first, unfiltered city page may ask for a partial "quick" answer. If setForceFullSearch(true)
 * precedes a first-page execution, the previous results are kept as the quick list and compared
 * with the full ones. On the first final page the class sends analytics and, for normal searches,
 * saves the search and the city into the current configuration. clear resets paging and results
 * for a new search.
 */
package com.ixnerex.usecase.hotel;

import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.AndroidApplication;
import com.ixnerex.analytics.SearchType;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.utils.LoggerUtils;
import com.ixnerex.domain.commons.CityMapi;
import com.ixnerex.shopping.domain.commons.Paging;
import com.ixnerex.shopping.domain.currencies.CurrencyFilterValue;
import com.ixnerex.domain.commons.sorting.Sorting;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.domain.configuration.CitySearch;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.hotel.HotelAvailabilityDetailMapi;
import com.ixnerex.domain.hotel.HotelAvailabilityMapi;
import com.ixnerex.domain.hotel.HotelAvailabilitySearchResponse;
import com.ixnerex.domain.hotel.HotelMapi;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.domain.hotel.HotelSearchType;
import com.ixnerex.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.slf4j.Logger;

public class HotelsAvailabilitiesUseCase extends HotelAvailabilityBaseUseCase {

	private static final long serialVersionUID = 280702050236267608L;

	private static final Logger LOGGER = LoggerUtils.getLogger(HotelsAvailabilitiesUseCase.class);

	/**
	 * This query pair asks for a partial first response. It is removed again if that partial
	 * answer comes back empty.
	 */
	private static final String TYPE_QUICK_PARAM_NAME = "accepts";
	private static final String TYPE_QUICK_VALUE = "partial";

	/**
	 * Radius sent, as a string, with every location search.
	 */
	private static final Integer DEFAULT_RADIUS = 100;

	private SearchType searchType;

	/**
	 * Holds results from all pages. A first-page execution replaces it with a new list, so results
	 * from earlier pages are dropped.
	 */
	private List<HotelAvailabilityMapi> availabilities;
	private Boolean isLastPage;
	private int totalCount;
	private CityMapi nearbyCity;
	private CityMapi searchCity;
	private HotelSearch hotelSearch;
	/**
	 * Set by the caller so that the next first page skips the quick request. It is reset to false
	 * at the end of every execution.
	 */
	private boolean forceFullSearch;
	/**
	 * True when the last execution was a first page run with forceFullSearch set.
	 */
	private boolean fullAfterQuickSearch;
	private boolean finalResult;
	private boolean differencesBetweenQuickSearchAndFullSearch = false;

	public HotelsAvailabilitiesUseCase() {
		this.searchType = SearchType.FIRST_TIME;
		clear();
	}

	@Override
	protected void doExecute() {
		String checkin = DateUtils.getApiFormat(hotelSearch.getCheckin());
		String checkout = DateUtils.getApiFormat(hotelSearch.getCheckout());
		String distribution = hotelSearch.getDistribution();
		// Passed as null to all three service calls.
		String currencyCode = null;

		List<NameValuePair> params = new ArrayList<NameValuePair>();

		// Sorting, filters and paging are added first. If addFilterParams reports filtering, the
		// quick request is suppressed.
		addSortingParams(params);
		boolean filtered = addFilterParams(params);
		addPagingParams(params);

		// Only the city call sends these params with the quick pair. The id call takes no params,
		// and location searches are excluded here.
		if (isFirstPage() && !forceFullSearch && !filtered && !hotelSearch.isLocationSearch()) {
			params.add(new BasicNameValuePair(TYPE_QUICK_PARAM_NAME, TYPE_QUICK_VALUE));
		}

		HotelAvailabilitySearchResponse response;
		// An id search ignores params. The single booking availability is converted into an
		// ordinary search response.
		if(hotelSearch.isIdSearch()){
			HotelAvailabilityDetailMapi hotelAvailabilityDetailMapi = AndroidApplication.getMobileHotelsApiService().getHotelAvailabilityForBooking(String.valueOf(hotelSearch.getHotelId()), checkin, checkout, distribution, currencyCode);
			response = HotelAvailabilitySearchResponse.buildHotelAvailabilitySearchResponse(hotelAvailabilityDetailMapi.toHotelAvailabilityMapi());
		} else if (hotelSearch.isLocationSearch()) {
			// The location is refreshed only on page 1 and stored on the search, so later pages
			// reuse the same coordinates.
			if (isFirstPage()) {
				updateLocationIfAvailable();
				hotelSearch.setGeoLocation(getLocation());
			}
			response = AndroidApplication.getMobileHotelsApiService().getAvailabilityByLocation(hotelSearch.getGeoLocation().getLatitude(), hotelSearch.getGeoLocation().getLongitude(),
					DEFAULT_RADIUS.toString(), checkin, checkout, distribution, currencyCode, params);
		} else {
			response = AndroidApplication.getMobileHotelsApiService().getAvailabilityByCity(hotelSearch.getDestinationOid(), hotelSearch.getDestinationId(), checkin, checkout, distribution,
					currencyCode, params);

			// If the quick city answer is neither final nor has items, the request is retried once
			// without the quick pair.
			if (!response.isFinalResult() && !response.hasItems()) {
				changeParam(params, TYPE_QUICK_PARAM_NAME, null);
				response = AndroidApplication.getMobileHotelsApiService().getAvailabilityByCity(hotelSearch.getDestinationOid(), hotelSearch.getDestinationId(), checkin, checkout, distribution,
						currencyCode, params);
			}
		}

		Paging paging = response.getPaging();

		totalCount = paging.getTotal();

		List<HotelAvailabilityMapi> quickSearchAvailabilities = null;
		
		// On page 1, a final response replaces whatever came before. The old items are first
		// copied as the quick list, and the server's selected sorting becomes the search's sorting
		// value. A non-final response sets sorting to null instead.
		if (isFirstPage()) {
			Sorting sorting = null;
			if (response.isFinalResult()) {
				sorting = response.getSorting();
				if (sorting != null && sorting.hasSortingValues()) {
					hotelSearch.setSortingValue(sorting.getSelectedSortingValue());
				}
				
				quickSearchAvailabilities = Lists.newArrayList();
				quickSearchAvailabilities.addAll(availabilities);
				
			}
			setSorting(sorting);
			availabilities = Lists.newArrayList();
			// No-result analytics are sent only while no facets are stored. Zero results after
			// filtering therefore do not report it.
			if (!hasFilterFacets() && (totalCount == 0)) {
				DespegarAnalyticsSender.get().trackNoHotelResults(getCurrentConfiguration(), hotelSearch);
			}

			if (!hasFilterFacets() && response.hasFacets()) {
				setFilterFacets(response.getFacets());
			}
		}

		// This is captured before forceFullSearch is reset, because isFullAfterQuickSearch reads
		// these fields after execution.
		fullAfterQuickSearch = isFirstPage() && forceFullSearch;
		forceFullSearch = false;

		finalResult = response.isFinalResult();

		if(!response.hasItems()){
			isLastPage = true;
		}else{

			// A non-final response never ends paging. With page size 20, page 2 and 35 in total
			// gives 40 >= 35, so the page is last only if the response is final.
			isLastPage = finalResult && getPage() * getPageSize() >= totalCount;
		}

		// Items without a hotel are logged and dropped, so totalCount can be larger than the
		// number of items kept.
		for (HotelAvailabilityMapi hotelAvailability : response.getItems()) {
			HotelMapi hotel = hotelAvailability.getHotel();
			if (hotel != null) {
				availabilities.add(hotelAvailability);
			} else {
				LOGGER.warn("Null hotel in HotelAvailability item");
			}
		}

		// Compares the fresh full first page against the quick list copied above.
		if(isFullAfterQuickSearch()){
			differencesBetweenQuickSearchAndFullSearch = hotelIndexAndMobileOnlyDiscountDifferentInQuickSearchAndFullSearch(quickSearchAvailabilities);
		}
		
		// Cities, destination, analytics and saved defaults are updated only on a final first
		// page.
		if (isFirstPage() && finalResult) {
			nearbyCity = response.getNearbyCity();
			searchCity = response.getSearchCity();

			CityMapi city;
			// An id search takes its city and destination name from the first returned hotel.
			// Other searches use the response's search city.
			if (hotelSearch.getSearchType().isIdSearch() && !availabilities.isEmpty()) {
				HotelAvailabilityMapi hotelAvailability= availabilities.get(0);
				HotelMapi hotel = hotelAvailability.getHotel();
				city = hotel.getCity();
				hotelSearch.setDestinationName(hotel.getName());
			} else {
				city = response.getSearchCity();
			}

			HotelAvailabilityUseCase.fillDestinationCity(AndroidApplication.getApiService(), hotelSearch, city);
						
			DespegarAnalyticsSender.get().trackHotelResults(getCurrentConfiguration(), hotelSearch, totalCount, availabilities, searchType);

			// Only normal, normal-id and from-URL searches become the default search. A city is
			// added to the latest searched list only when its id, name and country are all known.
			if (hotelSearch.getSearchType().equals(HotelSearchType.NORMAL_SEARCH) || hotelSearch.getSearchType().equals(HotelSearchType.NORMAL_ID_SEARCH)
					|| hotelSearch.getSearchType().equals(HotelSearchType.NORMAL_SEARCH_FROM_URL)) {
				Repository<CurrentConfiguration> currentConfigurationRepository = AndroidApplication.get().getRepositoryInstance(CurrentConfiguration.class);
				CurrentConfiguration currentConfiguration = currentConfigurationRepository.getUniqueInstance();
				currentConfiguration.setDefaultHotelSearch(hotelSearch);
				if ((hotelSearch.getDestinationId() != null) && (hotelSearch.getDestinationName() != null) && (hotelSearch.getDestinationCountryId() != null)) {
					CitySearch citySearch = new CitySearch(hotelSearch.getDestinationId(), hotelSearch.getDestinationName(), hotelSearch.getDestinationCountryId());
					currentConfiguration.addLatestSearchedCity(citySearch);
				}
				currentConfigurationRepository.update(currentConfiguration);
			}
		}
		LOGGER.debug("doExecute() end, finalResult=" + finalResult + ", page=" + getPage() + ", totalCount=" + totalCount + ", fullAfterQuickSearch=" + fullAfterQuickSearch);
	}

	@Override
	public HotelSearch getHotelSearch() {
		return hotelSearch;
	}

	public void setHotelSearch(HotelSearch hotelSearch) {
		this.hotelSearch = hotelSearch;
	}

	@Override
	public List<HotelAvailabilityMapi> getAvailabilities() {
		// Returns a copy, so callers cannot change the list held here.
		List<HotelAvailabilityMapi> copyOfAvailabilities = Lists.newArrayList();
		copyOfAvailabilities.addAll(availabilities);
		return copyOfAvailabilities;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public Boolean isLastPage() {
		return isLastPage;
	}

	public void setSearchType(SearchType searchType) {
		this.searchType = searchType;
	}

	public SearchType getSearchType() {
		return searchType;
	}

	public Boolean isFinalPrice() {
		return HotelAvailabilityMapi.isFinalPrice(availabilities);
	}

	public CityMapi getNearbyCity() {
		return nearbyCity;
	}

	public CityMapi getSearchCity() {
		return searchCity;
	}

	@Override
	public SortingValue getSortingValue() {
		return getHotelSearch().getSortingValue();
	}

	public boolean isFinalResult() {
		return finalResult;
	}

	public void setForceFullSearch(boolean forceFullSearch) {
		this.forceFullSearch = forceFullSearch;
	}

	public boolean isFullAfterQuickSearch() {
		// forceFullSearch is still true between setForceFullSearch and execution, so this returns
		// true both before and after the full search runs.
		return forceFullSearch || fullAfterQuickSearch;
	}

	public boolean isQuickSearch() {
		// True for a first page whose response was not final, meaning a partial quick answer.
		return isFirstPage() && !finalResult;
	}
	
	public boolean isQuickSearchAndFullSearchResultDifferent(){
		return differencesBetweenQuickSearchAndFullSearch;
	}

	/**
	 * Removes the first pair with this name. For a non-null value it appends a replacement at the
	 * end, so passing null only drops the pair.
	 */
	private void changeParam(List<NameValuePair> params, String paramName, String value) {
		NameValuePair nameValuePair = null;
		for (NameValuePair pair : params) {
			if (paramName.equals(pair.getName())) {
				nameValuePair = pair;
				break;
			}
		}
		params.remove(nameValuePair);
		if (value != null) {
			params.add(new BasicNameValuePair(paramName, value));
		}
	}

	@Override
	public CurrencyFilterValue getCurrencyFilterValue() {
		return null;
	}

	/**
	 * Resets paging to page 1 and drops results, facets and sorting. searchCity, hotelSearch and
	 * searchType are kept.
	 */
	public void clear() {
		setPage(1);
		isLastPage = false;
		totalCount = 0;
		availabilities = Lists.newArrayList();
		nearbyCity = null;
		forceFullSearch = false;
		finalResult = false;
		fullAfterQuickSearch = false;
		differencesBetweenQuickSearchAndFullSearch = false;
		clearFacets();
		clearSorting();
	}
	
	/**
	 * Compares hotel ids position by position until the first mismatch, and tracks whether any
	 * full-search item so far has a mobile discount. It returns true when some item has a discount
	 * and either the order differs somewhere or the full list is longer than the quick one. For
	 * example, quick [A,B] and full [A,C] with a discount on A: index 0 matches, and index 1
	 * mismatches after the discount was seen, so it returns true.
	 */
	private  boolean hotelIndexAndMobileOnlyDiscountDifferentInQuickSearchAndFullSearch(List<HotelAvailabilityMapi> quickSearchAvailabilities) {
		boolean result = true;
		boolean hotelIndexIsDifferent = false;
		boolean mobileOnlyDiscountInFullSearch = false;

		int currentFullSearchListIndex = 0;
		for(HotelAvailabilityMapi fullSearchHotelAvailability: availabilities){
			boolean compareQuickAndFullSearch = currentFullSearchListIndex < quickSearchAvailabilities.size() && !hotelIndexIsDifferent;

			if(compareQuickAndFullSearch){
				HotelAvailabilityMapi quickSearchHotelAvailability = quickSearchAvailabilities.get(currentFullSearchListIndex);
				if(!hotelIndexIsDifferent){
					if(!quickSearchHotelAvailability.getHotel().getId().equals(fullSearchHotelAvailability.getHotel().getId())){
						hotelIndexIsDifferent = true;
					}else{
						hotelIndexIsDifferent = false;
					}
				}
				
			}

			if(!mobileOnlyDiscountInFullSearch){
				mobileOnlyDiscountInFullSearch = fullSearchHotelAvailability.getPrice().hasMobileDiscount();
			}
										
			if((compareQuickAndFullSearch && hotelIndexIsDifferent && mobileOnlyDiscountInFullSearch)
				|| (!compareQuickAndFullSearch && mobileOnlyDiscountInFullSearch)){
				
				return result;
				
			}
				
			currentFullSearchListIndex++;
		}
		
		result = false;
		return result;
	}
}
