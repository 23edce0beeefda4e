/*
 * Runs a flight availability search through the mobile flights shopping API service and
 * accumulates the paged result clusters. doExecute collects the request parameters through the
 * inherited builders. For an ID search with a preloaded availability, it reuses that availability
 * instead of calling the service. Otherwise it calls the one-way/round-trip or the
 * multi-destination endpoint, enriches the clusters with reference names and updates the counters
 * and the last-page flag. On the first page it also installs the currency filter, sorting and
 * facets, sends analytics, and stores normal searches and searched cities. clear() resets the page
 * to 1 and empties the clusters and counters that otherwise carry over between executions.
 */
package com.ixnerex.flights.usecase;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.flights.api.domain.IAirline;
import com.ixnerex.flights.api.domain.IAirport;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.Airline;
import com.ixnerex.flights.domain.Airport;
import com.ixnerex.flights.domain.FlightAvailability;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.FlightSearchMulti;
import com.ixnerex.flights.domain.FlightSearchType;
import com.ixnerex.flights.domain.IBaseFlightAvailability;
import com.ixnerex.flights.domain.TripType;
import com.ixnerex.flights.domain.busquets.ClusterBusquets;
import com.ixnerex.flights.domain.busquets.CurrencyBusquets;
import com.ixnerex.flights.domain.busquets.FlightAvailabilityBusquets;
import com.ixnerex.flights.domain.busquets.HighlightsLowestItemBusquets;
import com.ixnerex.flights.domain.busquets.PlaceBusquets;
import com.ixnerex.flights.domain.busquets.SortingBusquets;
import com.ixnerex.flights.repository.sqlite.FlightSearchRepository;
import com.ixnerex.shopping.analytics.SearchType;
import com.ixnerex.shopping.api.BasicNameValuePair;
import com.ixnerex.shopping.api.NameValuePair;
import com.ixnerex.shopping.domain.configuration.CitySearch;
import com.ixnerex.shopping.domain.currencies.CurrencyFilter;
import com.ixnerex.shopping.domain.currencies.CurrencyFilterValue;
import com.ixnerex.shopping.domain.places.City;
import com.ixnerex.shopping.domain.sorting.Sorting;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.shopping.repository.sqlite.CitySearchRepository;
import com.ixnerex.shopping.util.DomainUtils;
import com.ixnerex.shopping.util.ShoppingDateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlightAvailabilitiesBusquetsUseCase extends BaseBusquetsMultiResponseUseCase {

    private static final long serialVersionUID = 5638375630959975946L;
    /**
     * Criteria name given to the CurrencyFilter built from the response's currencies.
     */
    private static final String CURRENCY_FILTER_CRITERIA = "currency";
    
    protected CurrentConfiguration currentConfiguration;
    
    /**
     * Only the setter assigns this field, and only getCurrency reads it; doExecute never sets it,
     * so getCurrency returns null until setFlightAvailabilities is called.
     */
    private FlightAvailabilityBusquets flightAvailabilities;
    /**
     * Lowest fare from the latest fetched page, read by getCurrencyCode and getLowestFareAmount;
     * the ID-search branch leaves it untouched.
     */
    private HighlightsLowestItemBusquets lowestFarePrice;
    private Boolean isLastPage = false;
    /**
     * Pagination item count captured on the first page; the number of accumulated clusters is
     * compared against it to decide the last page.
     */
    private int totalItemCount = 0;
    /**
     * Starts as the pagination item count, rises if more clusters are shown than that, and becomes
     * the shown count on the last page; it is reported to analytics and by getTotalFlightsCount.
     */
    protected int totalFlightCount = 0;
    /**
     * Number of clusters appended since the first page, counted across every page fetched.
     */
    private int totalFlightShowingCount = 0;
    /**
     * Clusters accumulated across pages; the first page clears the list and an ID search replaces
     * it.
     */
    private List<ClusterBusquets> flightAvailabilitiesClusters = new ArrayList<ClusterBusquets>();
    /**
     * Passed to analytics with the results; it stays FIRST_TIME unless setSearchType changes it.
     */
    protected SearchType searchType = SearchType.FIRST_TIME;
    /**
     * Used only when the search type is ID_SEARCH, in which case no request is made.
     */
    private FlightAvailabilityBusquets singleFlightAvailability;
    /**
     * Epoch milliseconds after which the fetched itineraries are considered expired.
     */
    private Long itineraryExpiration;
    /**
     * Lifetime in seconds; 1200 s places the expiration 20 minutes after each fetch.
     */
    private int ITINERARY_EXPIRATION_TIME = 1200;
    /**
     * Must be set before execution: doExecute and the sorting and currency getters dereference it
     * without a null check.
     */
    protected FlightSearchBase flightSearchBase;

    /**
     * Calling clear() here starts the use case on page 1 with an empty cluster list and no facets,
     * sorting or currencies.
     */
    public FlightAvailabilitiesBusquetsUseCase() {
        clear();
    }

    @Override
    protected void doExecute() {
        // The parameters are built before the branch, but only the network requests use them; the
        // ID-search branch ignores them.
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        addSortingParams(params);
        addFilterParams(params);
        addPagingParams(params);
        addCurrencyParams(params);
        params.add(new BasicNameValuePair("antares", "true"));

        FlightAvailabilityBusquets flightAvailabilityBusquets;
        // The ID-search shortcut reports exactly one item, marks the last page and copies the
        // preloaded clusters. It skips the network call, expiration, lowest fare, name resolution
        // and all first-page work, including analytics and persistence.
        if (FlightSearchType.ID_SEARCH.equals(flightSearchBase.getSearchType()) && (singleFlightAvailability != null)) {
            // Compruebo que isLastPage esté en true/false y que la disponibilidad no sea null. SINO NULL POINTER EXCEPTION !!!!
            this.totalItemCount = 1;
            this.totalFlightShowingCount = 1;
            this.totalFlightCount = 1;
            this.isLastPage = true;

            // Replaces the accumulated list instead of appending to it, so earlier pages never mix
            // with the preloaded result.
            flightAvailabilitiesClusters = Lists.newArrayList(singleFlightAvailability.getClusters());
        }

        else {

            int adultCount = flightSearchBase.getTotalAdultCount();
            int childrenCount = flightSearchBase.getChildrenCount();
            int infantCount = flightSearchBase.getInfantCount();

            // One-way and round-trip searches are cast to FlightSearch; every other trip type is
            // treated as multi-destination and cast to FlightSearchMulti.
            if (TripType.ONE_WAY.equals(getTripType()) || TripType.ROUND_TRIP.equals(getTripType())) {
                FlightSearch flightSearch = (FlightSearch) flightSearchBase;

                String departureDate = ShoppingDateUtils.getApiFormat(flightSearch.getDepartureDate());

                // Only round trips send a return date; one-way searches pass null.
                String s = TripType.ROUND_TRIP.equals(getTripType()) ? ShoppingDateUtils.getApiFormat(flightSearch.getBackDate()) : null;

                flightAvailabilityBusquets = FlightsAppModule.get().getMobileFlightsBusquetsShoppingApiService()
                        .getAvailability(flightSearch.getFromId(), flightSearch.getDestinationId(),
                                departureDate, s, adultCount, childrenCount, infantCount, params,
                                flightSearch.getAirlineCode());

                // The airline code is sent with this request and then cleared on the search
                // object, so it does not carry into later executions that reuse this search.
                flightSearch.setAirlineCode(null);
            } else {
                FlightSearchMulti flightSearchMulti = (FlightSearchMulti) flightSearchBase;
                flightAvailabilityBusquets = FlightsAppModule.get()
                        .getMobileFlightsBusquetsShoppingApiService().getAvailabilityMultiple(flightSearchMulti.getRoutesFromValues(), flightSearchMulti.getRoutesDestinationValues(),
                                flightSearchMulti.getRoutesDepartureValues(), adultCount,
                                childrenCount, infantCount, params);
            }

            // Refreshed on every fetched page; a fetch at time t ms expires at t + 1,200,000 ms.
            setItineraryExpiration(ITINERARY_EXPIRATION_TIME);
            this.lowestFarePrice = flightAvailabilityBusquets.getLowestFare();

                // Reference names are applied only when pagination reports items, which avoids
                // building maps for an empty result.
                if (hasResults(flightAvailabilityBusquets)) {
                    fillClustersWithReferenceData(flightAvailabilityBusquets);
                }

                // The first page resets the totals and drops clusters from any previous search
                // before the new page is appended.
                if (isFirstPage()) {
                    totalItemCount = flightAvailabilityBusquets.getPagination().getItemsCount();
                    totalFlightShowingCount = 0;
                    totalFlightCount = getTotalFlightCount(flightAvailabilityBusquets);
                    flightAvailabilitiesClusters.clear();
                }

                // An empty page ends paging even if the accumulated count is still below the
                // reported total.
                if(!flightAvailabilityBusquets.hasItems()){
                    isLastPage = true;
                }else {
                    List<ClusterBusquets> responseItems = flightAvailabilityBusquets.getClusters();
                    addNewsAvailabilities(responseItems);
                    totalFlightShowingCount += getTotalShowingCount(responseItems);
                    // Keeps the total from falling below what is displayed; for example, a
                    // reported total of 50 with 52 clusters shown makes the total 52.
                    if (totalFlightShowingCount > totalFlightCount) {
                        totalFlightCount = totalFlightShowingCount;
                    }
                    // With 50 items reported and a page size of 20, the third page brings the
                    // count to 50 and marks the last page.
                    isLastPage = flightAvailabilitiesClusters.size() >= totalItemCount;
                }


            // On the last page the total is replaced by the number of clusters actually shown, so
            // the reported count matches the list.
            if (isLastPage) {
                totalFlightCount = totalFlightShowingCount;
            }

            FlightSearch flightSearch;
            // The origin name is filled only when it is missing and an origin id exists. An
            // airport origin uses its airport description; otherwise the place name is used. The
            // country code is copied when present.
            if (getTripType().equals(TripType.ONE_WAY) || getTripType().equals(TripType.ROUND_TRIP)) {
                flightSearch = (FlightSearch) flightSearchBase;
                if (flightSearch.getFromName() == null && StringUtils.isNotBlank(flightSearch.getFromId())) {
                    PlaceBusquets origin = flightAvailabilityBusquets.getOrigin();
                    if (origin.isAirport() && StringUtils.isNotBlank(origin.getAirportDescription())) {
                        flightSearch.setFromName(origin.getAirportDescription());
                    } else if (StringUtils.isNotBlank(origin.getName())) {
                        flightSearch.setFromName(origin.getName());
                    }
                    if (StringUtils.isNotBlank(origin.getCountryCode())) {
                        flightSearch.setFromCountryId(origin.getCountryCode());
                    }
                }
            }

            // The destination is resolved only once per search: later pages find the city already
            // set and skip this block.
            if (StringUtils.isNotBlank(flightSearchBase.getFirstDestinationCityId()) && flightSearchBase.getFirstDestinationCity() == null) {

                PlaceBusquets destination = flightAvailabilityBusquets.getDestination();
                flightSearchBase.setDestinationIsAirport(destination.isAirport());

                // The city is looked up by the destination code returned in the response, not by
                // the id in the search.
                com.ixnerex.shopping.domain.places.City city = DomainUtils.getCity(destination.getCode());
                flightSearchBase.setFirstDestinationCity(city);

                if (getTripType().equals(TripType.ONE_WAY) || getTripType().equals(TripType.ROUND_TRIP)) {
                    flightSearch = (FlightSearch) flightSearchBase;

                    if (destination.isAirport() && StringUtils.isNotBlank(destination.getAirportDescription())) {
                        flightSearch.setDestinationName(destination.getAirportDescription());
                    } else if (StringUtils.isNotBlank(destination.getName())) {
                        flightSearch.setDestinationName(destination.getName());
                    }
                    if (StringUtils.isNotBlank(destination.getCountryCode())) {
                        flightSearch.setDestinationCountryId(destination.getCountryCode());
                    }
                }
            }

            // Currency, sorting, facets, analytics and persistence are handled only on the first
            // page, so paging does not repeat them.
            if (isFirstPage()) {
                CurrencyFilter currencyFilter = convertCurrency(flightAvailabilityBusquets.getCurrencies());
                if (currencyFilter != null && currencyFilter.hasCurrencyFilterValues()) {
                    // The selected currency is stored on the search because getCurrencyFilterValue
                    // reads it from there, which makes addCurrencyParams send it on later pages.
                    flightSearchBase.setCurrencyFilterValue(getSelectedCurrencyFilterValue(currencyFilter));
                }
                setCurrencyFilter(currencyFilter);

                Sorting sorting = transformSorting(flightAvailabilityBusquets.getSorting());
                if (sorting != null && sorting.hasSortingValues()) {
                    // Likewise, the selected sorting stored on the search is what getSortingValue
                    // returns, so the following pages send it as orderBy.
                    flightSearchBase.setSortingValue(sorting.getSelectedSortingValue());
                }
                setSorting(sorting);

                // Facets from the response are taken only when none are set, so filters already
                // chosen are not overwritten.
                if (!hasFilterFacets() && flightAvailabilityBusquets.hasFacets()) {
                    setFilterFacets(flightAvailabilityBusquets.getFilterFacets());
                }

                // Runs after the counters are updated, so analytics receives the possibly adjusted
                // totalFlightCount for the current page.
                trackFlightResults();

                // Only normal searches, including those started from a URL, are stored and
                // recorded as recent cities.
                if (flightSearchBase.getSearchType().equals(FlightSearchType.NORMAL_SEARCH)
                        || flightSearchBase.getSearchType().equals(FlightSearchType.NORMAL_SEARCH_FROM_URL)) {

                    // Guarda todas las FlightSearch
                    FlightSearchRepository.storeFlightSearch(flightSearchBase);
                    CitySearch citySearch = null;

                    if (flightSearchBase instanceof FlightSearch) {

                        // For a single-destination search, a city search is recorded only when the
                        // destination is a city with an internal id; the gid stays null if the
                        // city lookup by destination id fails.
                        if (!flightSearchBase.isDestinationAirport()
                                && flightSearchBase.getFirstDestinationCity() != null
                                && StringUtils.isNotBlank(flightSearchBase.getFirstDestinationCity().getInternalId())) {

                            FlightSearch flightSearch1 = (FlightSearch) flightSearchBase;
                            Object city = DomainUtils.getCity(flightSearch1.getDestinationId());
                            String gid = null;
                            if (city != null) {
                                gid = ((City) city).getGid();
                            }
                            citySearch = new CitySearch(flightSearch1.getDestinationId(),
                                    flightSearch1.getDestinationName(), flightSearch1.getDestinationCountryId(),
                                    flightSearch1.getFirstDestinationCity().getInternalId(), gid);

                            CitySearchRepository.addLatestSearchedCity(citySearch);
                        }
                    } else {
                        FlightSearchMulti flightSearchMulti = (FlightSearchMulti) flightSearchBase;

                        // Each non-airport route destination has its missing name and country
                        // filled from the city lookup and is recorded as its own recent city;
                        // routes whose lookup fails are skipped.
                        for (FlightSearchMulti.MultiRoute each : flightSearchMulti.getRoutes()) {

                            if (!each.isDestinationAirport()) {
                                City city = DomainUtils.getCity(each.getDestinationId());
                                if (city != null && each.getDestinationName() == null) {
                                    each.setDestinationName(city.getName());
                                }
                                if (city != null && each.getDestinationCountryId() == null) {
                                    each.setDestinationCountryId(city.getCountryId());
                                }
                                if (city != null) {
                                    citySearch = new CitySearch(each.getDestinationId(),
                                            each.getDestinationName(), each.getDestinationCountryId(),
                                            city.getInternalId(), city.getGid());
                                    CitySearchRepository.addLatestSearchedCity(citySearch);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each API currency is mapped to a filter value that keeps its selected flag; an empty list
     * yields a filter with no values.
     */
    private CurrencyFilter convertCurrency(List<CurrencyBusquets> currencies) {
        
        List<CurrencyFilterValue> currencyFilterValues = new ArrayList<CurrencyFilterValue>(currencies.size());
        for (CurrencyBusquets currency : currencies) {
            currencyFilterValues.add(new CurrencyFilterValue(currency.getCode(), currency.getMask(), currency.isSelected()));
        }
        return new CurrencyFilter(currencyFilterValues, CURRENCY_FILTER_CRITERIA);
    }

    /**
     * A pagination item count of zero means the search returned nothing.
     */
    private boolean hasResults(FlightAvailabilityBusquets flightAvailabilityBusquets) {
        return flightAvailabilityBusquets.getPagination().getItemsCount() != 0;
    }

    private Sorting transformSorting(SortingBusquets sortingBusquets) {
        Sorting sorting = new Sorting();
        sorting.setCriteria(sortingBusquets.getCriteria());
        sorting.setValues(sortingBusquets.getValues());
        return sorting;
    }

    /**
     * Each cluster receives airline and airport names from maps built once per response, plus the
     * response's currency list.
     */
    private void fillClustersWithReferenceData(FlightAvailabilityBusquets flightAvailabilityBusquets) {
        Map<String, IAirline> airlinesMap = buildAirlinesMap(flightAvailabilityBusquets);
        Map<String, IAirport> airportsMap = buildAirportsMap(flightAvailabilityBusquets);
        List<ClusterBusquets> clusters = flightAvailabilityBusquets.getClusters();

        for (ClusterBusquets cluster : clusters) {
            cluster.fillDataFromReferenceMaps(airlinesMap, airportsMap);
            cluster.initCurrency(flightAvailabilityBusquets.getCurrencies());
        }
    }

    /**
     * Builds one Airline per code in the reference data, holding that code and its name.
     */
    private Map<String, IAirline> buildAirlinesMap(FlightAvailabilityBusquets flightAvailabilityBusquets) {

        Map<String, IAirline> airlines = new HashMap<String, IAirline>(flightAvailabilityBusquets.getReferenceData()
                .getAirlines().size());

        for (String airlineCode : flightAvailabilityBusquets.getReferenceData().getAirlines().keySet()) {
            if (!airlines.containsKey(airlineCode)) {
                Airline airline = new Airline();
                airline.setCode(airlineCode);
                airline.setName(flightAvailabilityBusquets.getReferenceData().getAirlines().get(airlineCode));
                airlines.put(airlineCode, airline);
            }
        }

        return airlines;
    }

    /**
     * The airport's city name takes two lookups: the airport code gives a city code through
     * getCitiesCodeByAirport, and that city code gives the name through getCities.
     */
    private Map<String, IAirport> buildAirportsMap(FlightAvailabilityBusquets flightAvailabilityBusquets) {

        Map<String, IAirport> airports = new HashMap<String, IAirport>(flightAvailabilityBusquets.getReferenceData()
                .getAirports().size());

        for (String airportCode : flightAvailabilityBusquets.getReferenceData().getAirports().keySet()) {
            if (!airports.containsKey(airportCode)) {

                Airport airport = new Airport();
                airport.setCode(airportCode);
                airport.setDescription(flightAvailabilityBusquets.getReferenceData().getAirports().get(airportCode));

                airport.setCityName(flightAvailabilityBusquets
                        .getReferenceData()
                        .getCities()
                        .get(flightAvailabilityBusquets.getReferenceData().getCitiesCodeByAirport().get(airportCode)));

                airports.put(airportCode, airport);
            }
        }
        return airports;
    }
    
    /**
     * Returns the first value marked as selected, or null if none is.
     */
    public CurrencyFilterValue getSelectedCurrencyFilterValue(CurrencyFilter currencyFilter) {
        for (CurrencyFilterValue currencyFilterValue : currencyFilter.getValues()) {
            if (currencyFilterValue.isSelected())
                return currencyFilterValue;
        }
        return null;
    }

    protected void trackFlightResults() {
        FlightsAppModule.get().getAnalyticsSender().trackFlightResults(flightSearchBase, totalFlightCount, getPage(),
                searchType,getCurrency());
    }

    /**
     * Returns the first currency of the availability set through setFlightAvailabilities, or null
     * when that field was never set.
     */
    public ICurrency getCurrency() {
        ICurrency searchCurrency = null;
        if (flightAvailabilities != null) {
            searchCurrency = (ICurrency) flightAvailabilities.getCurrencies().get(0);
        }
        return searchCurrency;
    }

    private void addNewsAvailabilities(List<ClusterBusquets> newsAvailabilties) {

        flightAvailabilitiesClusters.addAll(newsAvailabilties);
    }

    private int getFlightCount(List<FlightAvailability> flightAvailabilities) {
        int flightsCountInAllClusters = 0;
        for (FlightAvailability flightAvailability : flightAvailabilities) {
            flightsCountInAllClusters += flightAvailability.getFlightsCount();
        }
        return flightsCountInAllClusters;
    }

    /**
     * Counts clusters on a page, treating null or empty as 0.
     */
    private int getTotalShowingCount(List<ClusterBusquets> flightAvailabilities) {
        return flightAvailabilities == null || flightAvailabilities.isEmpty() ? 0 : flightAvailabilities.size();
    }

    private int getTotalFlightCount(FlightAvailabilityBusquets baseResponse) {
        return baseResponse.getPagination().getItemsCount();
    }

    /**
     * With no search set, the trip type falls back to MULTIPLE_DESTINATION.
     */
    private TripType getTripType() {
        return flightSearchBase != null ? flightSearchBase.getTripType() : TripType.MULTIPLE_DESTINATION;
    }

    @Override
    public int getTotalFlightsCount() {
        return totalFlightCount;
    }

    @Override
    public Boolean isLastPage() {
        return isLastPage;
    }

    @Override
    public FlightSearchBase getFlightSearchBase() {
        return this.flightSearchBase;
    }

    @Override
    public void setFlightSearchBase(FlightSearchBase flightSearchBase) {
        this.flightSearchBase = flightSearchBase;
    }

    public FlightAvailabilityBusquets getFlightAvailabilities() {
        return flightAvailabilities;

    }

    public void setFlightAvailabilities(FlightAvailabilityBusquets flightAvailabilities) {
        this.flightAvailabilities = flightAvailabilities;
    }

    @Override
    public String getCurrencyCode() {
        // The currency code comes from the adult price of the lowest fare; it is null before any
        // fetched page sets the fare.
        return lowestFarePrice != null ? lowestFarePrice.getAdultPrice().getCurrencyCode() : null;
    }

    @Override
    public List<ClusterBusquets> getFlightAvailabilitiesClusters() {
        return flightAvailabilitiesClusters;
    }

    public void setFlightAvailabilitiesClusters(List<ClusterBusquets> flightAvailabilitiesClusters) {
        this.flightAvailabilitiesClusters = flightAvailabilitiesClusters;
    }

    @Override
    public void setSearchType(SearchType searchType) {
        this.searchType = searchType;
    }

    @Override
    public void setCurrentConfiguration(CurrentConfiguration currentConfiguration) {
        this.currentConfiguration = currentConfiguration;
    }

    @Override
    public void setSingleFlightAvailability(IBaseFlightAvailability singleFlightAvailability) {
        this.singleFlightAvailability = (FlightAvailabilityBusquets) singleFlightAvailability;

    }

    @Override
    public SortingValue getSortingValue() {
        // Delegates to the search, so a sorting value stored on the first page is reused for later
        // pages.
        return flightSearchBase.getSortingValue();
    }

    @Override
    public CurrencyFilterValue getCurrencyFilterValue() {
        return flightSearchBase.getCurrencyFilterValue();
    }

    /**
     * Converts seconds to milliseconds from now; a null argument keeps the previous expiration.
     */
    private void setItineraryExpiration(Integer itineraryExpirationInSeconds) {
        if (itineraryExpirationInSeconds != null) {
            this.itineraryExpiration = System.currentTimeMillis() + itineraryExpirationInSeconds * 1000;
        }
    }

    @Override
    public Long getItineraryExpiration() {
        return itineraryExpiration;
    }

    @Override
    public void clear() {
        // Resetting to page 1 makes the next execution take the first-page path, which clears and
        // reinitialises the results.
        setPage(1);
        this.isLastPage = false;
        this.totalItemCount = 0;
        this.totalFlightShowingCount = 0;
        this.totalFlightCount = 0;
        this.flightAvailabilitiesClusters = Lists.newArrayList();
        this.clearFacets();
        this.clearSorting();
        this.clearCurrencies();
    }

    @Override
    public Long getLowestFareAmount() {
        // Returns 0 rather than null when no lowest fare has been fetched.
        return lowestFarePrice != null ? lowestFarePrice.getAmount().longValue() : 0L;
    }

    @Override
    public void markAsInProgress() {
        super.markAsInProgress();
    }

}
