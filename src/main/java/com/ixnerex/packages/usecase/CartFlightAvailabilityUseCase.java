/*
 * Pages through the flight options offered for a package cart, fetching each page by following
 * links from the cart service rather than by building queries. searchType chooses the link for the
 * next fetch: a filter merge link, a sorting link stored from page one, the request link for page
 * one, or the previous answer's next-page link. Each fetched page puts the response's selected
 * flight first and drops it from the other options, and items collects every page fetched so far.
 * Callers must set the package search and the request link before the first page.
 */
package com.ixnerex.packages.usecase;

import com.ixnerex.commons.android.search.SortingType;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.search.PagedResult;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.shapi.Facet;
import com.ixnerex.packages.domain.shapi.FlightOption;
import com.ixnerex.packages.domain.shapi.FlightSelection;
import com.ixnerex.packages.domain.shapi.ShapiFlightsResponse;
import com.ixnerex.packages.domain.shapi.SortingLink;
import com.ixnerex.packages.sail.domain.Link;
import com.ixnerex.packages.sail.domain.RequestMergeData;
import com.ixnerex.packages.sail.util.SailUtils;
import com.ixnerex.shopping.analytics.SearchType;
import com.ixnerex.shopping.api.NameValuePair;
import com.ixnerex.shopping.domain.currencies.CurrencyFilterValue;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.shopping.usecase.BasePaginatedResponseUseCase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CartFlightAvailabilityUseCase extends BasePaginatedResponseUseCase<FlightOption> {

	private static final long serialVersionUID = 2419255208459348454L;
	
	/**
	 * FIRST_TIME matches no branch in doPopulate, so an initial call takes the page-number path;
	 * FILTER and SORT are each consumed by one fetch and then reset to null.
	 */
	private SearchType searchType = SearchType.FIRST_TIME;
	private PackageSearch2 packageSearch;
	private List<FlightOption> items;
	private ShapiFlightsResponse flightsResponse;
	private Link link;
	/**
	 * Holds the sorting links from the latest page-one answer, keyed by rel; the SORT branch looks
	 * them up by the current sorting value's value, so those strings must match.
	 */
	private HashMap<String,SortingLink> sortinglinks;
	private RequestMergeData facetsApplied;
	private boolean lastPage;
	private int pageIndex;
	
	@Override
	public SortingValue getSortingValue() {
		return packageSearch.getSortingValue();
	}
	
	@Override
	public CurrencyFilterValue getCurrencyFilterValue() {
		return null;
	}
	
	@Override
	public boolean hasSorting() {
		return flightsResponse != null && flightsResponse.hasSorting();
	}
	
	public List<Facet> getFacets() {
		return flightsResponse.getFacets();
	}
	
	@Override
	public boolean hasFilterFacets() {
		return flightsResponse != null && !Lists.isNullOrEmpty(flightsResponse.getFacets());
	}
	
	/**
	 * Makes the next doPopulate fetch the merged filter link, which also restarts items.
	 */
	public void onFiltersApplied(RequestMergeData facets) {
		this.facetsApplied = facets;
		this.searchType = SearchType.FILTER;
	}
	
	@Override
	protected PagedResult<FlightOption> doPopulate(int page, SortingType sortingType) {
		pageIndex = page;
		List<NameValuePair> params = new ArrayList<>();
		addSortingParams(params);
		addFilterParams(params);
		addPagingParams(params, page);
		Link searchLink = link;
		
		if (SearchType.FILTER.equals(searchType)) {
			flightsResponse = PackagesAppModule.get().getShapiApiService().getFlights(SailUtils.getMergedLink(facetsApplied));
			searchType = null;
			items = Lists.newArrayList();
		} else if (SearchType.SORT.equals(searchType)) {
			flightsResponse = PackagesAppModule.get().getShapiApiService().getFlights(sortinglinks.get(packageSearch.getSortingValue().getValue()));
			searchType = null;
			items = Lists.newArrayList();
		} else if (page == 1){
			flightsResponse = PackagesAppModule.get().getShapiApiService().getFlights(searchLink);
			items = Lists.newArrayList();
		}else{
			// Later pages follow the next-page link of the stored answer, so page 1 must have been
			// fetched first.
			flightsResponse = PackagesAppModule.get().getShapiApiService().getFlights(flightsResponse.getNextPageLink());
		}
		
		// The result carries the lastPage value from before this fetch; isLastPage reads the value
		// updated below, as the package hotels' use case reads its answer's next page.
		PagedResult<FlightOption> pagedResult = new PagedResult<FlightOption>(Boolean.valueOf(lastPage));
		
		// An empty later page ends paging without adding results, while an empty page 1 still
		// takes the else branch and adds the selected flight.
		if (!flightsResponse.hasItems() && page != 1) {
			lastPage = true;
		} else {
			removedSelectedFlightIfIsNecessary(flightsResponse.getFlights(), flightsResponse.getSelected());
			
			// The sorting links and the chosen sort are refreshed only from a page-1 answer.
			if (page == 1 && flightsResponse.hasSorting()) {
				setSortingLinks();
				packageSearch.setSortingValue(flightsResponse.getSelectedSortingValue());
			}
			items.add(flightsResponse.getSelected());
			pagedResult.addResult(flightsResponse.getSelected());
			items.addAll(flightsResponse.getFlights());
			pagedResult.addResults(flightsResponse.getFlights());
			lastPage = !flightsResponse.hasNextPage();
		}
		
		return pagedResult;
	}

	/**
	 * Removes every option equal to the selected flight through the iterator, so the removal
	 * during the loop does not throw ConcurrentModificationException.
	 */
	private void removedSelectedFlightIfIsNecessary(List<FlightOption> flights, FlightOption selected) {
		Iterator<FlightOption> it = flights.iterator();
		while(it.hasNext()){
			FlightOption flightOption = it.next();
			if(flightOption.equals(selected)){
				it.remove();
			}
		}
		
	}
	
	/**
	 * Resets paging and results plus the inherited facets and sorting, but keeps searchType and
	 * the request link.
	 */
	public void clear() {
		lastPage = false;
		items = Lists.newArrayList();
		clearFacets();
		clearSorting();
	}
	
	public ShapiFlightsResponse getFlightsResponse() {
		return flightsResponse;
	}
	
	public List<FlightOption> getItems() {
		return items;
	}
	
	public FlightSelection getFlightSelection() {
		return FlightSelection.newFlightSelection(getFlightsResponse().getSelected());
	}

	public SearchType getSearchType() {
		return searchType;
	}

	public void setSearchType(SearchType searchType) {
		this.searchType = searchType;
	}
	
	public PackageSearch2 getPackageSearch() {
		return packageSearch;
	}
	
	public void setPackageSearch(PackageSearch2 packageSearch) {
		this.packageSearch = packageSearch;
	}
	
	public List<SortingValue> getSortingValueOptions() {
		return flightsResponse.getSortingValues();
	}
	
	public void setRequestLink(Link link) {
		this.link = link;
	}
	
	private void  setSortingLinks(){
		sortinglinks = new HashMap<>();
		List<SortingLink> sortingLinks = flightsResponse.getSort();
		for(SortingLink link:sortingLinks){
			sortinglinks.put(link.getRel(), link);
		}
	}
	
	public int getPageIndex() {
		return pageIndex;
	}
	
	@Override
	public boolean isLastPage() {
		return lastPage;
	}

	public boolean isFirstPage() {
		return pageIndex == 1;
	}

	/**
	 * The first item is the selected flight, so more than one item means at least one alternative:
	 * for example, the selected flight plus two options gives 3 items and returns true.
	 */
	public boolean hasFlightOptions() {
		return this.items != null && items.size() > 1;
	}
}
