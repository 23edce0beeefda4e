/*
 * Fetches paged package hotel availability from the Shapi service and keeps the state shared
 * between pages: accumulated items, deals, disambiguation and the sort links of the last first
 * page. doPopulate chooses the request from searchType: a stored sort link, a merged filter link,
 * the promotion or landing link, a fresh search built from packageSearch on page 1, or the
 * previous response's next-page link. It resets searchType to null at the end, so later pages
 * follow the next-page link. setPackageSearch must come before the first populate. Most getters
 * read packagesResponse, which is null until then.
 */
package com.ixnerex.packages.usecase;

import com.ixnerex.commons.android.search.SortingType;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.search.PagedResult;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.shapi.Deals;
import com.ixnerex.packages.domain.shapi.Disambiguation;
import com.ixnerex.packages.domain.shapi.Facet;
import com.ixnerex.packages.domain.shapi.ShapiCartItem;
import com.ixnerex.packages.domain.shapi.ShapiPackagesAvailabilityResponse;
import com.ixnerex.packages.domain.shapi.SortingLink;
import com.ixnerex.packages.repository.sqlite.PackageSearchRepository;
import com.ixnerex.packages.sail.domain.Link;
import com.ixnerex.packages.sail.domain.RequestMergeData;
import com.ixnerex.packages.sail.util.SailUtils;
import com.ixnerex.packages.util.PackagesAvailabilityUtils;
import com.ixnerex.shopping.analytics.SearchType;
import com.ixnerex.shopping.api.NameValuePair;
import com.ixnerex.shopping.domain.configuration.CitySearch;
import com.ixnerex.shopping.domain.currencies.CurrencyFilterValue;
import com.ixnerex.shopping.domain.places.City;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.shopping.repository.sqlite.CitySearchRepository;
import com.ixnerex.shopping.usecase.BasePaginatedResponseUseCase;
import com.ixnerex.shopping.util.DomainUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CartHotelAvailabilityUseCase extends BasePaginatedResponseUseCase<ShapiCartItem> {

    private static final long serialVersionUID = -1085584114046763851L;
    private PackageSearch2 packageSearch;
    private ShapiPackagesAvailabilityResponse packagesResponse;
    private List<ShapiCartItem> items;
    private Disambiguation disambiguation;
    /**
     * Destination name taken from the latest response that carried a destination.
     */
    private String destiantionName;
    /**
     * Page number of the most recent doPopulate call; isFirstPage reads it.
     */
    private int pageIndex;
    /**
     * Partial stay dates for the current first-page search; recomputed on each fresh search and
     * set to null when they must not be sent.
     */
    private Date partialDateChecking;
    private Date partialDateCheckout;
    private boolean research;
    private Link searchAvailabilityLink;

    /**
     * Sort links of the last first-page response, keyed by each link's rel; the SORT branch looks
     * up the current sorting value in this map.
     */
    private HashMap<String, SortingLink> linksMap;
    private SearchType searchType;
    private Deals deals;

    private Link promotionResearchLink;

    private RequestMergeData facets;

    /**
     * Starts as a first-time search outside research mode, then empties items and the inherited
     * facet and sorting state through clear().
     */
    public CartHotelAvailabilityUseCase() {
        searchType = SearchType.FIRST_TIME;
        research = false;
        clear();
    }

    @Override
    public SortingValue getSortingValue() {
        return getPackageSearch().getSortingValue();
    }

    /**
     * Reads the latest response, so it is only usable after a populate.
     */
    public List<SortingValue> getSortingValueOptions() {
        return packagesResponse.getSortingValues();
    }

    @Override
    public CurrencyFilterValue getCurrencyFilterValue() {
        return null;
    }

    @Override
    public boolean hasSorting() {
        return packagesResponse != null && packagesResponse.hasSorting();
    }

    public Link getPromotionResearchLink() {
        return promotionResearchLink;
    }

    public void setPromotionResearchLink(Link promotionResearchLink) {
        this.promotionResearchLink = promotionResearchLink;
    }

    public List<Facet> getFacets() {
        return packagesResponse.getFacets();
    }

    public Deals getDeals() {
        return deals;
    }

    /**
     * deals is set only on page 1, so this and hasUnbeatableDeal stay false until a first page has
     * loaded.
     */
    public boolean hasCuposDeal() {
        return deals != null && deals.getPromotionalBanner().isCupos();
    }

    public boolean hasUnbeatableDeal() {
        return deals != null && deals.getPromotionalBanner().isUnbeatable();
    }

    @Override
    public boolean hasFilterFacets() {
        return packagesResponse != null && !Lists.isNullOrEmpty(packagesResponse.getFacets());
    }

    /**
     * Makes the next doPopulate use the link merged from these facets; that populate resets
     * searchType, so only one request uses them.
     */
    public void onFiltersApplied(RequestMergeData facets) {
        this.facets = facets;
        searchType = SearchType.FILTER;
    }

    @Override
    protected PagedResult<ShapiCartItem> doPopulate(int page, SortingType sortingType) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
         
        addSortingParams(params);
        addFilterParams(params);
        addPagingParams(params, page);
        // Stored before the request so isFirstPage tracks the page being loaded, even if the call
        // then fails.
        pageIndex = page;

        if (SearchType.SORT.equals(searchType)) {
            // Needs a prior first page with sorting, since linksMap is only built there; the key
            // is the value of the search's current sorting.
            packagesResponse = PackagesAppModule.get().getShapiApiService().getPackagesAvailability(linksMap.get(packageSearch.getSortingValue().getValue()));
        } else if (SearchType.FILTER.equals(searchType)) {
            Link filterLink = SailUtils.getMergedLink(facets);
            packagesResponse = PackagesAppModule.get().getShapiApiService().getPackagesAvailability(filterLink);// request con los filtros merge
        } else if (SearchType.PROMOTIONAL_OFFER_RESEARCH.equals(searchType)) {
            packagesResponse = PackagesAppModule.get().getShapiApiService().getPackagesAvailability(promotionResearchLink);
        } else if (SearchType.LANDING_SELECT_HOTEL.equals(searchType)) {
            packagesResponse = PackagesAppModule.get().getShapiApiService().getPackagesAvailability(searchAvailabilityLink);
        } else if (page == 1) {
            // The global id wins when present, otherwise the plain id is sent; the destination
            // uses the same rule.
            String fromGid = packageSearch.getFromGid() != null ? packageSearch.getFromGid() : packageSearch.getFromId();
            String destinationGid = packageSearch.getDestinationGid() != null ? packageSearch.getDestinationGid() : packageSearch.getDestinationId();
            partialDateChecking = packageSearch.getPartialStayDatesCheckin();
            partialDateCheckout = packageSearch.getPartialStayDatesCheckout();
            String otherCityGid = getOtherCityGid(packageSearch);

            // A dateless search drops the other city and both partial dates; otherwise
            // setPartialDates may still clear the dates.
            if (packageSearch.isSearchWithoutDates()) {
                otherCityGid = null;
                partialDateChecking = null;
                partialDateCheckout = null;
            } else if (partialDateChecking != null && partialDateCheckout != null) {
                setPartialDates();
            }

            packagesResponse = PackagesAppModule.get().getShapiApiService().getPackagesAvailability(fromGid,
                    destinationGid,
                    packageSearch.getExactCheckin(),
                    packageSearch.getExactCheckout(),
                    packageSearch.getDistribution(),
                    partialDateChecking,
                    partialDateCheckout,
                    otherCityGid
            );

            // Leaves research mode after the fresh search, so later searches apply the stricter
            // advanced-search checks in getOtherCityGid and setPartialDates.
            setResearch(false);
            
        } else {
            // Later pages follow the next-page link of the previous response, so packagesResponse
            // must already hold that response.
            packagesResponse = PackagesAppModule.get().getShapiApiService().getPackagesAvailability(packagesResponse.getNextPageLink());
        }

        if (page == 1) {
            deals = packagesResponse.getDeals();

            if (packagesResponse.hasDisambiguationInfo()) {
                this.disambiguation = packagesResponse.getDisambiguation();
            } else {
                this.disambiguation = null;
            }
            items = Lists.newArrayList();

            // Overwrites the origin and destination gid, name and country id with cities looked up
            // from the response codes, before the search is stored.
            getFromInfo(packagesResponse.getOrigin().getCode());
            getToInfo(packagesResponse.getDestination().getCode());

            PackageSearchRepository.storePackageSearch(packageSearch);

            // Rebuilds the sort links and copies the server's selected sorting into the search, so
            // getSortingValue matches the response.
            if (packagesResponse.hasSorting()) {
                setSortingLinks();
                packageSearch.setSortingValue(packagesResponse.getSelectedSortingValue());
            }

            // The destination is saved as a latest searched city only when id, name, country id
            // and oid are all non-blank; the gid may still be null.
            if (StringUtils.isNotBlank(packageSearch.getDestinationId()) && StringUtils.isNotBlank(packageSearch.getDestinationName())
                    && StringUtils.isNotBlank(packageSearch.getDestinationCountryId()) && StringUtils.isNotBlank(packageSearch.getDestinationOid())) {
                CitySearch citySearch = new CitySearch(packageSearch.getDestinationId(), packageSearch.getDestinationName(),
                        packageSearch.getDestinationCountryId(), packageSearch.getDestinationOid(), packageSearch.getDestinationGid());
                CitySearchRepository.addLatestSearchedCity(citySearch);
            }

            this.items = Lists.newArrayList();
        }

        // Last-page status comes from this response's next-page link.
        PagedResult<ShapiCartItem> pagedResult = new PagedResult<ShapiCartItem>(this.isLastPage());
        if (packagesResponse.hasItems()) {
            List<ShapiCartItem> availabilities = removeNullValues(packagesResponse.getItems());
            if (page == 1) {
                // Analytics fire once for each unbeatable item, and only on the first page.
                hasUnbeatables(availabilities);
            }
            items.addAll(availabilities);
            pagedResult.addResults(availabilities);
        }

        if (packagesResponse.getDestination() != null) {
            destiantionName = packagesResponse.getDestination().getName();
        }
        // Clearing the type sends the next call to the fresh-search branch on page 1 or the
        // next-page branch otherwise.
        this.searchType = null;
        if (packagesResponse.getDestination() != null) {
            this.packageSearch.setDestinationName(packagesResponse.getDestination().getName());
        }

        // The other city's name comes from the response's stay, but only when advanced search and
        // its other-city option are both on.
        if (this.packageSearch.isAdvancedSearchEnabled() && this.packageSearch.isAdvancedSearchOtherCity()) {
            this.packageSearch.setOtherCityName(packagesResponse.getStay().getName());
        }

        return pagedResult;
    }

    private void hasUnbeatables(List<ShapiCartItem> availabilities) {
        for (ShapiCartItem hotelAvailability : availabilities) {
            if (PackagesAvailabilityUtils.isUnbeatable(hotelAvailability.getDeals())) {
                PackagesAppModule.get().getAnalyticsSender().trackUnbeatableVisualization(packageSearch);
            }
        }
    }

    /**
     * A later link with the same rel replaces the earlier one.
     */
    private void setSortingLinks() {
        linksMap = new HashMap<String, SortingLink>();
        List<SortingLink> sortingLinks = packagesResponse.getSort();
        for (SortingLink link : sortingLinks) {
            linksMap.put(link.getRel(), link);
        }
    }

    /**
     * Also run by the constructor; the facet and sorting reset comes from the inherited helpers.
     */
    public void clear() {
        items = Lists.newArrayList();
        clearFacets();
        clearSorting();
    }

    public PackageSearch2 getPackageSearch() {
        return packageSearch;
    }

    public void setPackageSearch(PackageSearch2 packageSearch) {
        this.packageSearch = packageSearch;
    }

    public List<ShapiCartItem> getItems() {
        return items;
    }

    public Disambiguation getDisambiguation() {
        return disambiguation;
    }

    public boolean hasDisambiguationMessage() {
        return disambiguation != null;
    }

    public SearchType getSearchType() {
        return searchType;
    }

    public void setSearchType(SearchType searchType) {
        this.searchType = searchType;
    }

    @Override
    public boolean isLastPage() {
        return !packagesResponse.hasNextPage();
    }

    public String getDestiantionName() {
        return destiantionName;
    }

    /**
     * Compares each item's hotel item id with the given item's own id and returns the first
     * matching index, or -1 when nothing matches.
     */
    public int getPositionItem(ShapiCartItem item) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getHotelItem().getId().equals(item.getId())) {
                return i;
            }
        }
        return -1;
    }

    public int getPositionItemById(String hotelId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getHotelItem().getId().equals(hotelId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Keeps only items that have a price and a hotel item. Each dropped item logs one warning with
     * the search's route, distribution and exact dates.
     */
    private List<ShapiCartItem> removeNullValues(List<ShapiCartItem> items) {
        List<ShapiCartItem> filteredList = new ArrayList<>();

        for (ShapiCartItem shapiCartItem : items) {
            if (shapiCartItem.hasPrice() && shapiCartItem.getHotelItem() != null) {
                filteredList.add(shapiCartItem);
            } else {
                CoreAndroidApplication.get().getExceptionHandler().logWarningException(
                        "Null hotel item in cart list: " + " from: " + this.packageSearch.getFrom() + " to: " + this.packageSearch.getDestination() + " distribution: "
                                + this.packageSearch.getDistribution() + " checkinDate: " + this.packageSearch.getExactCheckin() + " checkoutDate: " + this.packageSearch.getExactCheckout());
            }
        }

        return filteredList;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public boolean isFirstPage() {
        return pageIndex == 1;
    }

    public boolean isResearch() {
        return research;
    }

    public void setResearch(boolean research) {
        this.research = research;
    }

    /**
     * In research mode only the other-city flag is needed; otherwise advanced search must also be
     * enabled. Example: research false, other city on, advanced search off gives null. When
     * allowed, the gid is preferred over the id.
     */
    private String getOtherCityGid(PackageSearch2 packageSearch) {
        return (isResearch() ? packageSearch.isAdvancedSearchOtherCity() : (packageSearch.isAdvancedSearchOtherCity() && packageSearch.isAdvancedSearchEnabled())) ? (packageSearch.getOtherCityGid() != null
                ? packageSearch.getOtherCityGid() : packageSearch.getOtherCityId()) : null;
    }

    /**
     * Checks the first item of the latest response, not the accumulated list.
     */
    public boolean hasBoostedHotel() {
        return !Lists.isNullOrEmpty(packagesResponse.getItems()) && packagesResponse.getItems().get(0).isBoosted();
    }

    public String getBoostedHotelPromotionTitle() {
        return packagesResponse.getItems().get(0).getBoost();
    }

    /**
     * Rereads both partial dates, then clears them when they equal the exact check-in and
     * check-out. In research mode it clears them only if partial-date search is off; otherwise it
     * also clears them when advanced search is disabled. Example: dates differ, research off,
     * partial-date on, advanced off gives both null.
     */
    private void setPartialDates() {
        this.partialDateChecking = packageSearch.getPartialStayDatesCheckin();
        this.partialDateCheckout = packageSearch.getPartialStayDatesCheckout();

        if ((partialDateChecking.compareTo(packageSearch.getExactCheckin()) == 0) && (partialDateCheckout.compareTo(packageSearch.getExactCheckout()) == 0)) {
            partialDateChecking = null;
            partialDateCheckout = null;
        } else if (isResearch()) {
            if (!packageSearch.isAdvancedSearchPartialDate()) {
                partialDateChecking = null;
                partialDateCheckout = null;
            }
        } else if (!packageSearch.isAdvancedSearchPartialDate() || !packageSearch.isAdvancedSearchEnabled()) {
            partialDateChecking = null;
            partialDateCheckout = null;
        }
    }

    public void setSearchAvailabilityLink(Link searchAvailabilityLink) {
        this.searchAvailabilityLink = searchAvailabilityLink;
    }

    /**
     * Replaces the origin gid, name and country id on packageSearch with the city found for the
     * code; getToInfo does the same for the destination.
     */
    public void getFromInfo(String code) {
        City origin = DomainUtils.getCity(code);
        packageSearch.setFromGid(origin.getGid());
        packageSearch.setFromName(origin.getName());
        packageSearch.setFromCountryId(origin.getCountryId());
    }

    private void getToInfo(String code) {
        City destination = DomainUtils.getCity(code);
        packageSearch.setDestinationGid(destination.getGid());
        packageSearch.setDestinationName(destination.getName());
        packageSearch.setDestinationCountryId(destination.getCountryId());
    }
}
