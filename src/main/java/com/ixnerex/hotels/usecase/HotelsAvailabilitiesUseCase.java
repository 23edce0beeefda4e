/*
 * Runs a paged hotel-availability search against the hotels API, by city or by geolocation, and
 * keeps the outcome (hotels, total count, cities, promos, payments, cross-selling, featured hotel)
 * for later getters. Each doPopulate call builds query parameters from sorting, filters and
 * paging, calls the API and merges the response into fields that persist between calls. On the
 * initial load it may first ask for a quick partial result; setting forceFullSearch before the
 * next initial load fetches the full one and compares the two. A final initial result also
 * triggers analytics and recent-search storage, and clear() restores the constructor state.
 */
package com.ixnerex.hotels.usecase;

import android.util.SparseArray;

import com.ixnerex.commons.android.search.SortingType;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.search.PagedResult;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.HotelCrossSellingInfo;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.HotelSearchType;
import com.ixnerex.hotels.domain.details.HotelSummary;
import com.ixnerex.hotels.domain.details.PromoType;
import com.ixnerex.hotels.domain.list.HotelAvailabilityFapi;
import com.ixnerex.hotels.domain.list.HotelAvailabilitySearchResponse;
import com.ixnerex.hotels.domain.search.HotelsPromoDetails;
import com.ixnerex.hotels.repository.sqlite.HotelSearchRepository;
import com.ixnerex.shopping.analytics.SearchType;
import com.ixnerex.shopping.api.BasicNameValuePair;
import com.ixnerex.shopping.api.NameValuePair;
import com.ixnerex.shopping.domain.Payment;
import com.ixnerex.shopping.domain.commons.Paging;
import com.ixnerex.shopping.domain.configuration.CitySearch;
import com.ixnerex.shopping.domain.currencies.CurrencyFilterValue;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.filter.FacetType;
import com.ixnerex.shopping.domain.filter.FacetValue;
import com.ixnerex.shopping.domain.places.City;
import com.ixnerex.shopping.domain.sorting.Sorting;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.shopping.repository.sqlite.CitySearchRepository;
import com.ixnerex.shopping.util.DomainUtils;
import com.ixnerex.shopping.util.ShoppingDateUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

public class HotelsAvailabilitiesUseCase extends AbstractHotelAvailabilityPaginatedUseCase {

    private static final long serialVersionUID = 280702050236267608L;

    private static final String TYPE_QUICK_PARAM_NAME = "partial";
    private static final String TYPE_QUICK_VALUE = "true";
    private static final String HOTEL_ID_PARAM_NAME = "hotel_id";
    private static final String PROMO_CRITERIA = "promo";

    private static final Logger LOGGER = LoggerUtils.getLogger(HotelsAvailabilitiesUseCase.class);

    /**
     * Set only after a full search that followed a quick one; stays false until then.
     */
    private boolean                         differencesBetweenQuickSearchAndFullSearch   = false;

    private HotelSearch                     hotelSearch;
    private List<HotelAvailabilityFapi>     availabilities;
    private int                             totalCount;
    private CityMapi                        nearbyCity;
    private CityMapi                        searchCity;
    private SearchType                      searchType;
    /**
     * One-shot request flag: doPopulate clears it after each call, so it must be set again before
     * every forced full search.
     */
    private boolean                         forceFullSearch;
    private boolean                         finalResult;
    private boolean                         fullAfterQuickSearch;
    private Map<PromoType, HotelsPromoDetails> promoDiscounts;
    /**
     * Entries accumulate across calls keyed by payment id, and a later entry with the same id
     * replaces the earlier one.
     */
    private SparseArray<Payment>            payments;
    private HotelCrossSellingInfo           crossSellingInfo;
    private boolean                         isLanding;
    private boolean                         shouldGetFeaturedHotelAvailability           = false;
    private HotelAvailabilityFapi           featuredHotel;
    private boolean                         applyForSiblingCity;
    private int                             pageSize;

    /**
     * A new instance pages 15 hotels at a time and reports its analytics as a first-time search,
     * then starts from the cleared state.
     */
    public HotelsAvailabilitiesUseCase() {
        this.payments = new SparseArray<Payment>();
        this.pageSize = 15;
        this.searchType = SearchType.FIRST_TIME;
        clear();
    }

    @Override
    protected PagedResult<HotelAvailabilityFapi> doPopulate(int page, SortingType sortingType) {
        // A featured-hotel request with no destination gets its city id from an extra
        // hotel-summary API call, so the city search below has a destination.
        if(shouldGetFeaturedHotelAvailability && hotelSearch.getDestinationId() == null && hotelSearch.getDestinationOid() == null) {
            hotelSearch.setDestinationId(getDestinationIdFromSearch(hotelSearch));
        }
        String checkin = ShoppingDateUtils.getApiFormat(hotelSearch.getCheckin());
        String checkout = ShoppingDateUtils.getApiFormat(hotelSearch.getCheckout());
        String distribution = hotelSearch.getDistribution();
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        addSortingParams(params);

        // Whether the base class added any filter parameter; a filtered search never asks for a
        // quick result.
        boolean filtered = addFilterParams(params);
        addPagingParams(params, page);

        // Only an unfiltered, unforced city search on the initial load asks for the partial
        // result, so later pages and filtered searches always get full data.
        if (isInitialLoad() && !forceFullSearch && !filtered && !hotelSearch.isLocationSearch()) {
            params.add(new BasicNameValuePair(TYPE_QUICK_PARAM_NAME, TYPE_QUICK_VALUE));
        }

        HotelAvailabilitySearchResponse response;
        if (hotelSearch.isLocationSearch()) {
            // The device position is refreshed and stored in the search only on the initial load,
            // so later pages use the same coordinates as the first.
            if (isInitialLoad()) {
                updateLocationIfAvailable();
                hotelSearch.setGeoLocation(getLocation());
            }
            response = HotelsAppModule.getHotelsApiService().getHotelAvailabilitiesByLocation(
                    hotelSearch.getGeoLocation().getLatitude(), hotelSearch.getGeoLocation().getLongitude(), checkin,
                    checkout, distribution, params);
        } else {
            if(shouldGetFeaturedHotelAvailability) {
                // Featured-hotel searches add the hotel id so the response can carry that hotel.
                params.add(new BasicNameValuePair(HOTEL_ID_PARAM_NAME, Long.toString(hotelSearch.getHotelId())));
            }
            response = HotelsAppModule.getHotelsApiService().getHotelAvailabilitiesByCity(hotelSearch.getDestinationOid(),
                    hotelSearch.getDestinationId(), checkin, checkout, distribution, params,isLanding);

            // A city response that is neither final nor has items is repeated with the partial
            // parameter removed, asking for the full result; this retry uses the overload without
            // the landing flag.
            if (!response.isFinalResult() && !response.hasItems()) {
                changeParam(params, TYPE_QUICK_PARAM_NAME, null);
                response = HotelsAppModule.getHotelsApiService().getHotelAvailabilitiesByCity(
                        hotelSearch.getDestinationOid(), hotelSearch.getDestinationId(), checkin, checkout,
                        distribution, params);
            }
        }

        // Update paging information according to the response
        Paging paging = response.getPaging();
        totalCount = paging.getTotal();

        // Stays null unless the response is final on the initial load; it is the input of the
        // quick-versus-full comparison below.
        List<HotelAvailabilityFapi> quickSearchAvailabilities = null;
        if (isInitialLoad()) {
            Sorting sorting = null;

            // The list kept from the previous call is copied here before it is replaced, so a full
            // search can be compared with the preceding quick one.
            if (response.isFinalResult()) {
                sorting = response.getSorting();

                if (sorting != null && sorting.hasSortingValues()) {
                    hotelSearch.setSortingValue(sorting.getSelectedSortingValue());
                }

                quickSearchAvailabilities = Lists.newArrayList();
                quickSearchAvailabilities.addAll(availabilities);
            }
            // A non-final response sets the sorting to null, so a quick result carries no sorting
            // options.
            setSorting(sorting);

            // The list restarts on every initial load; later pages only append to it.
            availabilities = Lists.newArrayList();

            // We only consume filter facets when there are no filters and
            // always sync promo type facet with its count values
            if (!hasFilterFacets() && response.hasFacets()) {
                setFilterFacets(response.getFacets());
            } else if (response.hasFacets()) {
                syncPromoPercentageFacetValuesCount(response.getFacets());
            }
        }

        applyForSiblingCity = response.applyForSiblingCity();

        // Must be computed before forceFullSearch is cleared on the next line, since it captures
        // that the current call was the forced one.
        fullAfterQuickSearch = isInitialLoad() && forceFullSearch;
        forceFullSearch = false;
        finalResult = response.isFinalResult();
        promoDiscounts = response.getPromoDiscounts();
        crossSellingInfo = response.getCrossSelling();
        featuredHotel = response.getFeaturedHotel();
        // Payments from each page are merged into the same map.
        if(response.getPayment() != null) {
            for(Payment payment : response.getPayment()) {
                this.payments.put(payment.getPaymentId(), payment);
            }
        }

        boolean newIsLastPage;
        // A non-final response with items is never the last page, so the caller keeps asking. For
        // a final one with page size 15 and total 40: page 2 gives 30 < 40, not last; page 3 gives
        // 45, last. A response without items is always the last page.
        if (response.hasItems() && (!finalResult || getPageSize() * page < totalCount)) {
            // There are more results (quick search) or there has not been
            // reached
            // the end list (pagination)
            newIsLastPage = false;
        } else {
            newIsLastPage = true;
        }

        PagedResult<HotelAvailabilityFapi> paged = new PagedResult<HotelAvailabilityFapi>(newIsLastPage);

        // Hotels without info are logged and dropped from both the stored list and the returned
        // page.
        for (HotelAvailabilityFapi hotelAvailability : response.getItems()) {
            if (hotelAvailability.getInfo() != null) {
                availabilities.add(hotelAvailability);
                paged.addResult(hotelAvailability);
            } else {
                LOGGER.warn("Null hotel in HotelAvailabilityFapi");
            }
        }

        if(isFullAfterQuickSearch()) {
            differencesBetweenQuickSearchAndFullSearch = hotelIndexAndMobileOnlyDiscountDifferentInQuickSearchAndFullSearch(quickSearchAvailabilities);
        }

        // Cities, analytics and recent-search storage run once per search, on the first final
        // response of the initial load.
        if (isInitialLoad() && finalResult) {
            nearbyCity = response.getNearbyCity();
            searchCity = response.getSearchCity();

            if (!hotelSearch.isLocationSearch()) {
                hotelSearch.fillDestinationCity(searchCity);
            }

            HotelsAppModule.get().getAnalyticsSender().trackHotelResults(hotelSearch, totalCount, availabilities, searchType);

            // Runs after fillDestinationCity, filling in the destination oid from the returned
            // city only when the search had none.
            if (!hotelSearch.isLocationSearch() && hotelSearch.getDestinationOid() == null && searchCity != null) {
                hotelSearch.setDestinationOid(searchCity.getInternalId());
            }

            // Only normal searches are stored as recent searches
            if(hotelSearch.getSearchType().equals(HotelSearchType.NORMAL_SEARCH) || hotelSearch.getSearchType().equals(HotelSearchType.NORMAL_ID_SEARCH) || hotelSearch.getSearchType().equals(HotelSearchType.NORMAL_SEARCH_FROM_URL)) {
                HotelSearchRepository.storeHotelSearch(hotelSearch);

                // A recent city is stored only when id, name and country id are all known; its gid
                // comes from the local city lookup by code and stays null when the city is unknown
                // there.
                if ((hotelSearch.getDestinationId() != null && hotelSearch.getDestinationName() != null && hotelSearch.getDestinationCountryId() != null)) {
                    City searchCityData = searchCity != null ? DomainUtils.getCity(searchCity.getCode()) : null;
                    String gid = null;
                    if (searchCityData != null) {
                        gid = searchCityData.getGid();
                    }
                    CitySearchRepository.addLatestSearchedCity(new CitySearch(hotelSearch.getDestinationId(),
                            hotelSearch.getDestinationName(), hotelSearch.getDestinationCountryId(), hotelSearch.getDestinationOid(), gid));
                }
            }
        }

        LOGGER.debug("doExecute() end, finalResult=" + finalResult + ", page=" + page + ", totalCount=" + totalCount
                + ", fullAfterQuickSearch=" + fullAfterQuickSearch);

        return paged;
    }

    /**
     * Reads the city id through the chain hotel summary, location, destination details, city.
     */
    private String getDestinationIdFromSearch(HotelSearch search) {
        HotelSummary hotelSummary = HotelsAppModule.getHotelsApiService().getHotelSummaryById(Long.toString(search.getHotelId()));
        return hotelSummary.getHotelSummaryInfo().getHotelLocation().getDestinationDetails().getCity().getId();
    }

    @Override
    public HotelSearch getHotelSearch() {
        return hotelSearch;
    }

    public void setHotelSearch(HotelSearch hotelSearch) {
        this.hotelSearch = hotelSearch;
    }

    @Override
    public List<HotelAvailabilityFapi> getAvailabilities() {
        // Returns a new list each call, so callers cannot add or remove entries in the stored
        // results.
        List<HotelAvailabilityFapi> copyOfAvailabilities = Lists.newArrayList();
        copyOfAvailabilities.addAll(availabilities);
        return copyOfAvailabilities;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setSearchType(SearchType searchType) {
        this.searchType = searchType;
    }

    public SearchType getSearchType() {
        return searchType;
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

    /**
     * True once the full data is in and paging has reached its end.
     */
    public boolean isFinalResultLastPage() {
        return isFinalResult() && isLastPage();
    }

    public boolean isFirstPage() {
        return getPageOffset() == 0;
    }

    public void setForceFullSearch(boolean forceFullSearch) {
        this.forceFullSearch = forceFullSearch;
    }

    /**
     * True before populate while a forced full search is pending, and afterwards when the last
     * initial load was the forced one.
     */
    public boolean isFullAfterQuickSearch() {
        return forceFullSearch || fullAfterQuickSearch;
    }

    /**
     * An initial load whose response was not final holds quick, partial results.
     */
    public boolean isQuickSearch() {
        return isInitialLoad() && !finalResult;
    }

    public boolean isQuickSearchAndFullSearchResultDifferent() {
        return differencesBetweenQuickSearchAndFullSearch;
    }

    /**
     * Removes the first parameter with the given name, then adds a new one when value is non-null,
     * so a null value deletes the parameter. With no match, remove(null) finds no null entry in a
     * list built only from created pairs, so nothing is removed.
     */
    private void changeParam(List<NameValuePair> params, String name, String value) {
        NameValuePair previousParam = null;
        for (NameValuePair param : params) {
            if (name.equals(param.getName())) {
                previousParam = param;
                break;
            }
        }

        params.remove(previousParam);

        if (value != null) {
            NameValuePair param = new BasicNameValuePair(name, value);
            params.add(param);
        }
    }

    @Override
    protected boolean addSortingParams(List<NameValuePair> params) {
        SortingValue sortingValue = getSortingValue();
        if (sortingValue != null) {
            params.add(new BasicNameValuePair("sorting", sortingValue.getValue()));
            return true;
        }

        return false;
    }

    @Override
    protected void addPagingParams(List<NameValuePair> params, int page) {
        // Sends the page size as "limit" and the page number as given.
        params.add(new BasicNameValuePair("limit", Integer.toString(getPageSize())));
        params.add(new BasicNameValuePair("page", Integer.toString(page)));
    }

    public boolean hasPromo(PromoType promoTag) {
        return promoDiscounts != null && promoDiscounts.containsKey(promoTag);
    }

    /**
     * promoDiscounts is null until a populate has run, so hasPromo guards this lookup.
     */
    public HotelsPromoDetails getPromo(PromoType promoType) {
        return promoDiscounts.get(promoType);
    }

    public boolean isSecretDealsFiltered() {
        return isPromoTypeFiltered(PromoType.SECRET_DEALS);
    }

    public boolean isCrossSellingFiltered() {
        return isPromoTypeFiltered(PromoType.CROSS_SELLING);
    }
    
    /**
     * Only the first facet whose criteria is "promo" is checked, by testing whether its selected
     * values contain the promo type's id.
     */
    public boolean isPromoTypeFiltered(PromoType promoType) {
        List<Facet> facets = getFilterFacets();
        for (Facet facet : facets) {
            if (PROMO_CRITERIA.equals(facet.getCriteria())) {
                return facet.getSelectedValues().contains(promoType.getId());
            }
        }
        return false;
    }

    public void setCrossSellingFiltered(boolean filtered) {
        setPromoTypeFiltered(PromoType.CROSS_SELLING, filtered);
    }

    public void setSecretDealsFiltered(boolean filtered) {
        setPromoTypeFiltered(PromoType.SECRET_DEALS, filtered);
    }
    
    /**
     * Walks every facet: in the promo facet only the value matching this promo type stays selected
     * when filtering; every other value is deselected. Facets other than promo, and the promo
     * facet when unfiltering, fall back to their default value. Price-range facets without values
     * lose their min and max, so turning a promo filter on or off also resets every other filter.
     */
    public void setPromoTypeFiltered(PromoType promoType, boolean filtered) {
        List<Facet> facets = getFilterFacets();
        for (Facet facet : facets) {
            boolean isPromoTypeFacet = PROMO_CRITERIA.equals(facet.getCriteria());

            if(facet.getValues() != null) {
                for (FacetValue value : facet.getValues()) {
                    boolean shouldBeSelected = filtered && isPromoTypeFacet && promoType.getId().equals(value.getValue());
                    value.setSelected(shouldBeSelected);
                }

                if(!isPromoTypeFacet || !filtered) {
                    facet.getDefaultFacetValue().setSelected(true);
                }
            } else if(FacetType.PRICE_RANGE.equals(facet.getType())) {
                facet.setSelectedMin(null);
                facet.setSelectedMax(null);
            }
        }
    }

    /**
     * Resets the base paging state and the result fields set here; search city, promos, payments,
     * cross-selling and featured hotel keep their values until the next populate replaces them.
     */
    public void clear() {
        reset();
        totalCount = 0;
        availabilities = Lists.newArrayList();
        nearbyCity = null;
        forceFullSearch = false;
        finalResult = false;
        fullAfterQuickSearch = false;
        shouldGetFeaturedHotelAvailability = false;
        clearFacets();
        clearSorting();
    }

    public HotelCrossSellingInfo getCrossSelling() {
        return this.crossSellingInfo;
    }

    public boolean hasCrossSelling() {
        return this.crossSellingInfo != null;
    }

    /**
     * Walks the full list in order, comparing each id with the quick list at the same index until
     * the first mismatch; after that the comparison stops. The result is true once a mobile-only
     * promo has been seen and the current position is not matched. Example: quick [A,B,C], full
     * [A,C,B] with only B mobile-only: index 1 mismatches without a promo, index 2 finds B's promo
     * after the mismatch, so the result is true.
     */
    private boolean hotelIndexAndMobileOnlyDiscountDifferentInQuickSearchAndFullSearch(List<HotelAvailabilityFapi> quickSearchAvailabilities){
        boolean result;
        
        int currentFullSearchListIndex = 0;
        boolean currentFullSearchMobileOnlyDiscount = false;
        boolean compareQuickAndFullSearchAvailabilities = false;
        boolean positionIsDifferent = false;
        
        for(HotelAvailabilityFapi currentFullSearchHotelAvailability : availabilities){
            compareQuickAndFullSearchAvailabilities = (currentFullSearchListIndex < quickSearchAvailabilities.size() && !positionIsDifferent);
            
            HotelAvailabilityFapi currentQuickSearchHotelAvailability;
            if(compareQuickAndFullSearchAvailabilities){
                currentQuickSearchHotelAvailability = quickSearchAvailabilities.get(currentFullSearchListIndex);
                positionIsDifferent = !currentQuickSearchHotelAvailability.getId().equals(currentFullSearchHotelAvailability.getId());
            }
            
            currentFullSearchMobileOnlyDiscount = (currentFullSearchMobileOnlyDiscount || currentFullSearchHotelAvailability.hasMobileOnlyPromo());
            
            
            //The results differ once a mobile only discount has been found and the hotel order
            //no longer matches the quick search (or the quick search has no hotel at this position).
            if(currentFullSearchMobileOnlyDiscount && (!compareQuickAndFullSearchAvailabilities || positionIsDifferent)){
                result = true;
                return result;
            }
            currentFullSearchListIndex++;
        }
        
        result = false;
        return result;
    }

    @Override
    public CurrencyFilterValue getCurrencyFilterValue() {
        // This search uses no currency filter.
        return null;
    }

    /**
     * Returns the first facet with criteria "promo", or null when none has it.
     */
    public Facet getPromoPercentageFacet(List<Facet> facets) {
        Facet promoFacet=null;

        for (Facet facet : facets){
            if(PROMO_CRITERIA.equals(facet.getCriteria())){
                return facet;
            }
        }

        return promoFacet;
    }

    /**
     * Copies counts from the response's promo facet into the local one by matching labels; a local
     * value without a match gets count 0. The local selection state is left as it is.
     */
    private void syncPromoPercentageFacetValuesCount(List<Facet> updatedFacets){
        Facet updatedPromoFacet= getPromoPercentageFacet(updatedFacets);
        Facet localPromoFacet = getPromoPercentageFacet(getFilterFacets());

        if(localPromoFacet != null && updatedPromoFacet != null){
            for(FacetValue value : localPromoFacet.getValues()){
                value.setCount(0);
                for(FacetValue updateValue : updatedPromoFacet.getValues()){
                    if(value.getLabel().equals(updateValue.getLabel())){
                        value.setCount(updateValue.getCount());
                        break;
                    }
                }
            }
        }
    }

    public boolean isLanding() {
        return isLanding;
    }

    public void setLanding(boolean landing) {
        isLanding = landing;
    }

    public HotelAvailabilityFapi getFeaturedHotel() {
        return featuredHotel;
    }

    /**
     * Must be set before populate, since it controls the destination lookup and hotel id
     * parameter; clear() turns it off.
     */
    public void setShouldGetFeaturedHotelAvailability(boolean shouldGetFeaturedHotelAvailability) {
        this.shouldGetFeaturedHotelAvailability = shouldGetFeaturedHotelAvailability;
    }

    public boolean applyForSiblingCity() {
        return applyForSiblingCity;
    }

    public SparseArray<Payment> getPayment() {
        return payments;
    }

    /**
     * Drives both the "limit" parameter and the last-page calculation in doPopulate.
     */
    @Override
    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

}
