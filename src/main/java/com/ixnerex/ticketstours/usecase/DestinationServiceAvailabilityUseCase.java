/*
 * Loads destination service availability page by page for a search and keeps running totals across
 * pages. doPopulate fills in a default search if none was set, builds request parameters from
 * sorting, filters, paging and the strategy, and calls the API. On page 1 it resets the counts and
 * takes facets, sorting, currency and the city from the response. Each page's items are appended
 * to items, and the last page is decided by comparing them with the paging total. The strategy
 * decides whether sorting params are sent, how items with a location are counted and whether
 * searches are tracked. clear(), also called by the constructor, resets this state for a new
 * search.
 */
package com.ixnerex.ticketstours.usecase;

import com.ixnerex.commons.android.search.SortingType;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.search.PagedResult;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.configuration.ICity;
import com.ixnerex.shopping.api.NameValuePair;
import com.ixnerex.shopping.domain.CrossSellingMessages;
import com.ixnerex.shopping.domain.configuration.CitySearch;
import com.ixnerex.shopping.domain.currencies.CurrencyFilter;
import com.ixnerex.shopping.domain.currencies.CurrencyFilterValue;
import com.ixnerex.shopping.domain.places.City;
import com.ixnerex.shopping.domain.sorting.Sorting;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.shopping.repository.sqlite.CitySearchRepository;
import com.ixnerex.shopping.usecase.BasePaginatedResponseUseCase;
import com.ixnerex.shopping.util.DomainUtils;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.AppliedUserContext;
import com.ixnerex.ticketstours.domain.CityMapiTkt;
import com.ixnerex.ticketstours.domain.DestinationSearchType;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceAvailabilityResponse;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.domain.NearestCity;
import com.ixnerex.ticketstours.repository.sqlite.DestinationServiceSearchRepository;
import com.ixnerex.ticketstours.ui.availabilities.AbstractDestinationServiceListStrategy;
import com.ixnerex.ticketstours.utils.TicketsToursPromotionUtils;

import java.util.ArrayList;
import java.util.List;

public class DestinationServiceAvailabilityUseCase extends BasePaginatedResponseUseCase<DestinationService> {

    private DestinationServiceSearch destinationServiceSearch;

    private CrossSellingMessages crossSellingMessages;

    private AppliedUserContext crossSellingPromotion;

    private boolean isLastPage;

    private NearestCity nearestCity;
    
    private List<DestinationService> items;
    
    /**
     * Paging total reported by page 1.
     */
    private int totalItemCount = 0;
    
    /**
     * Total count to show; raised if more items arrive than reported, and set to the loaded count
     * once the last page is reached.
     */
    private int totalDestinationServicesCount = 0;
    
    /**
     * Number of items loaded so far across pages.
     */
    private int totalDestinationServicesShowingCount = 0;
    
    /**
     * Items with a location, counted from page 1's items when the strategy limits map results,
     * otherwise taken from the response.
     */
    private int itemsWithLocation = 0;
    
    private AbstractDestinationServiceListStrategy strategy;
    
    private int pageIndex;
    
    private SortingValue sortingValue;
    
    /**
     * Keeps result tracking to one event until clear() resets it.
     */
    private boolean searchInDestinationTracked;
    
    private boolean hasPois;
    
    public DestinationServiceAvailabilityUseCase(AbstractDestinationServiceListStrategy strategy) {
        super();
        clear();
        this.strategy = strategy;
        this.searchInDestinationTracked = false;
    }
  
   
    
    public void setSearch(DestinationServiceSearch destinationServiceSearch) {
        this.destinationServiceSearch = destinationServiceSearch;
    }

    @Override
    public SortingValue getSortingValue() {
        return sortingValue;
    }

    public void setSortingValue(SortingValue sortingValue) {
        this.sortingValue = sortingValue;
    }

    @Override
    public CurrencyFilterValue getCurrencyFilterValue() {
        return destinationServiceSearch.getCurrencyFilterValue();
    }
    
    @Override
    protected PagedResult<DestinationService> doPopulate(int page, SortingType sortingType) {

        // Without a search, the stored default is used; if there is none, an empty search gets the
        // configured default city, if any.
        if (destinationServiceSearch == null) {
            destinationServiceSearch = DestinationServiceSearchRepository.getDefaultDestinationServiceSearch();
            if (destinationServiceSearch == null) {
                destinationServiceSearch = new DestinationServiceSearch();
                CurrentConfiguration currentConfig = CoreAndroidApplication.get()
                        .getConfigurationHelper().getCurrentConfiguration();
                ICity city = currentConfig.getDefaultCity(ProductType.DESTINATION_SERVICE);
                if (city != null) {
                    destinationServiceSearch.setCity(new CityMapi(city));
                }

            }
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        if (strategy.shouldAddSortingParams()) {
            addSortingParams(params);
        }
        addFilterParams(params);
        addPagingParams(params, page);
        strategy.addSearchParams(params);
        // Recorded so that isFirstPage reports whether this is page 1.
        this.pageIndex = page;

        DestinationServiceAvailabilityResponse response = TicketsToursAppModule
                .getMobileDestinationServiceApiService().getDestinationServiceAvailability(destinationServiceSearch.getCity() == null ? null : destinationServiceSearch.getCity().getCode(),
                        destinationServiceSearch.getGeoLocation(),
                        params);

        // Facets and sorting are only taken from the first page
        if (page == 1) {
            // Page 1 starts a new listing, so the counters are reset from its paging total.
            this.totalItemCount = response.getPaging().getTotal();
            this.totalDestinationServicesShowingCount = 0;
            this.totalDestinationServicesCount = response.getPaging().getTotal();
            this.itemsWithLocation = 0;
            
            crossSellingPromotion = response.getAppliedUserContext();
            
            this.hasPois = response.isHasPois();
            
            if (strategy.filterLimitResultMap()) {
                for (DestinationService destinationService : response.getItems()) {
                    if (destinationService.getDestinationLocation() != null) {
                        itemsWithLocation++;
                    }
                }
            } else {
                itemsWithLocation = response.getItemsWithLocation();
            }
            
            // Only plain results, with no filters or sorting applied, are tracked.
            if (response.hasItems() && !hasFilterFacets() && !hasSorting()) {
                this.trackSearchResults(response.getItems());
            }

            if (strategy.isTrackingSearchNoResult() && !response.hasItems() && !hasFilterFacets() && !hasSorting()) {                
                TicketsToursAppModule.get().getAnalyticsSender()
                        .trackDestinationServicesNoResults(destinationServiceSearch);
            }
            
            // Cleared here so reloading page 1 replaces the list rather than extending it.
            items.clear();
            
            CurrencyFilter currencyFilter = response.getCurrencies();
            if (currencyFilter != null && currencyFilter.hasCurrencyFilterValues()) {
                destinationServiceSearch.setCurrencyFilterValue(currencyFilter.getSelectedCurrencyFilterValue());
            }       
            setCurrencyFilter(currencyFilter);

            Sorting sorting = response.getSorting();
            
            if (sorting != null && sorting.hasSortingValues()) {
                destinationServiceSearch.setSortingValue(sorting.getSelectedSortingValue());
            }
            setSorting(sorting);
                     
            // Facets are taken only when none are set, so facets already held survive reloads of
            // page 1.
            if (!hasFilterFacets() &&  response.hasFacets()) {
                setFilterFacets(response.getFacets());
            }
            
            CityMapiTkt city = response.getCity();
            // The response city, with a built full name, replaces the search's city.
            city.setFullName(getCityFullName(city));
            destinationServiceSearch.setCity(city);
        }

        // Built with isLastPage computed from this response.
        isLastPage = !response.hasItems() || items.size() + response.getItems().size() >= totalItemCount;
        // Judged before this page is added. For example, with a total of 25, 20 items loaded and 5
        // returned, 20 + 5 >= 25 marks it as last.
        PagedResult<DestinationService> pagedResult = new PagedResult<DestinationService>(Boolean.valueOf(isLastPage));
        if(response.hasItems()){
            items.addAll(response.getItems());
            pagedResult.addResults(response.getItems());
            this.totalDestinationServicesShowingCount = items.size();
            
            if (totalDestinationServicesShowingCount > totalDestinationServicesCount) {
                totalDestinationServicesCount = totalDestinationServicesShowingCount;
            }
            
            // Recomputed after the append; this flag also drives the total adjustment below.
            isLastPage = items.size() >= totalItemCount;

            // Only normal searches are stored in the repository; nearby and deep-link searches are
            // not.
            if (destinationServiceSearch.getDestinationSearchType().equals(DestinationSearchType.NORMAL_SEARCH)){
                DestinationServiceSearchRepository.storeDestinationServiceSearch(destinationServiceSearch);
            }
            
        } else {
            // An empty page ends paging and keeps the response's nearest city.
            nearestCity = response.getCity().getNearestCity();
            isLastPage = true;
        }

        
        CityMapi aux = destinationServiceSearch.getCity();
        // Only searches whose city has code, name and country are added to the recent cities, and
        // not for nearby or deep-link searches; gid stays null if the city is unknown locally.
        if (validCitySearch(aux) 
        		&& !destinationServiceSearch.getDestinationSearchType().equals(DestinationSearchType.NEARBY)
        		&& !destinationServiceSearch.getDestinationSearchType().equals(DestinationSearchType.DEEPLINK)){
            
            City city = DomainUtils.getCity(destinationServiceSearch.getCity().getCode());
            String gid = null;
            if (city != null) {
                gid = city.getGid();
            }
            
            CitySearch citySearch = new CitySearch(aux.getCode(), aux.getFullName(),
                    aux.getCountryId(), aux.getInternalId(), gid);
            CitySearchRepository.addLatestSearchedCity(citySearch);
        } 
                
        // On the last page the shown total matches what was loaded; for example, a paging total of
        // 30 with 28 items received gives 28.
        if(isLastPage){
            this.totalDestinationServicesCount = this.totalDestinationServicesShowingCount; 
        }

        return pagedResult;
    }

    /**
     * With no geolocation, "Indefinido" is sent. With one, "EnDestino" is sent if any item has a
     * distance from the user, else "PreViaje", and nothing is sent when itemsWithLocation is 0.
     * The flag allows one event until clear().
     */
    private void trackSearchResults(List<DestinationService> items) {

        if (strategy.isTrackingSearch()) {
            if (destinationServiceSearch.getGeoLocation() == null) {
                if (!searchInDestinationTracked) {
                    TicketsToursAppModule.get().getAnalyticsSender()
                            .trackDestinationServicesResults(destinationServiceSearch, "Indefinido");
                }
                this.searchInDestinationTracked = true;
            } else if (itemsWithLocation != 0) {
                for (DestinationService item : items) {

                    if (item.getDestinationLocation() != null
                            && item.getDestinationLocation().getDistanceFromUser() != null
                            && !searchInDestinationTracked) {
                        TicketsToursAppModule.get().getAnalyticsSender()
                                .trackDestinationServicesResults(destinationServiceSearch, "EnDestino");
                        this.searchInDestinationTracked = true;
                    }

                }
                if (!searchInDestinationTracked) {
                    TicketsToursAppModule.get().getAnalyticsSender()
                            .trackDestinationServicesResults(destinationServiceSearch, "PreViaje");
                    this.searchInDestinationTracked = true;
                }
            }
        }
    }



    public NearestCity getNearestCity() {
        return nearestCity;
    }

    public void setNearestCity(NearestCity nearestCity) {
        this.nearestCity = nearestCity;
    }

    public List<DestinationService> getAvailability() {
        return items;
    }

    public int getItemsWithLocation() {
        return itemsWithLocation;
    }



    /**
     * A city counts as complete only when its code, name and country id are all set.
     */
    private boolean validCitySearch(CityMapi city) {
        return city.getCode() != null && city.getName() != null && city.getCountryId() != null;
    }
    
    public boolean isFirstPage() {
        return pageIndex == 1;
    }


    /**
     * Joins the parts that are present with ", ": name "Sevilla", division "Andalucía" and country
     * "España" give "Sevilla, Andalucía, España". A null city gives "".
     */
    private String getCityFullName(CityMapi city) {
        StringBuilder sb = new StringBuilder();

        if (city != null) {
            if (city.getName() != null) {
                sb.append(city.getName());
            }

            if (city.getAdministrativeDivision() != null && city.getAdministrativeDivision().getName() != null) {
                sb.append(", " + city.getAdministrativeDivision().getName());
            }
            
            if (city.getCountryName() != null) {
                sb.append(", " + city.getCountryName());
            }
        }

        return sb.toString();
    }
    
    /**
     * Resets paging totals, tracking, items, facets and sorting for a new search; the search,
     * pageIndex, nearestCity and itemsWithLocation are left as they are.
     */
    public void clear(){
        this.isLastPage = false;
        this.searchInDestinationTracked = false;
        this.totalItemCount = 0;
        this.totalDestinationServicesShowingCount = 0;
        this.totalDestinationServicesCount = 0;
        this.items = Lists.newArrayList();
        clearFacets();
        clearSorting();
    }
    
    public AppliedUserContext getCrossSellingPromotion() {
        return crossSellingPromotion;
    }

    public CrossSellingMessages getCrossSellingMessages() {
        // Built on each call from the promotion taken on page 1, which is null before any page-1
        // load.
        return TicketsToursPromotionUtils.makeCrossSellingMessagePigDeal(crossSellingPromotion);
    }
   
    public DestinationServiceSearch getSearch() {
        return destinationServiceSearch;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public boolean isHasPois() {
        return hasPois;
    }
    
}
