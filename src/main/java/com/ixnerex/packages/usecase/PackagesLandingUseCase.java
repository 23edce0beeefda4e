/*
 * Loads a packages landing for one origin and destination from the Shapi service and updates the
 * caller's package search from it. The first execution queries with the from and destination ids
 * of the PackageSearch2 given to setPackageSearch, which must be set first. After onFiltersApplied
 * it queries with the merged filter link instead. After each fetch, updatePackageSearchInfo copies
 * the destination, the origin and the first package's dates into that same search object, and the
 * other accessors read the stored response.
 */
package com.ixnerex.packages.usecase;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.shapi.Facet;
import com.ixnerex.packages.domain.shapi.FlightItem;
import com.ixnerex.packages.domain.shapi.ShapiCartItem;
import com.ixnerex.packages.domain.shapi.ShapiLandingItem;
import com.ixnerex.packages.domain.shapi.ShapiLandingResponse;
import com.ixnerex.packages.sail.domain.Link;
import com.ixnerex.packages.sail.domain.RequestMergeData;
import com.ixnerex.packages.sail.util.SailUtils;
import com.ixnerex.shopping.analytics.SearchType;
import com.ixnerex.shopping.domain.currencies.CurrencyFilterValue;
import com.ixnerex.shopping.domain.places.City;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.shopping.usecase.BaseMapiMultiResponseUseCase;
import com.ixnerex.shopping.util.DomainUtils;

import java.math.BigDecimal;
import java.util.List;

public class PackagesLandingUseCase extends BaseMapiMultiResponseUseCase {

	private ShapiLandingResponse shapiLandingResponse;
	private PackageSearch2 packageSearch;
	/**
	 * FIRST_TIME until onFiltersApplied sets FILTER; after that, later runs keep using the filter
	 * link.
	 */
	private SearchType searchType = SearchType.FIRST_TIME;
	private RequestMergeData facets;


	@Override
	public SortingValue getSortingValue() {
		return null;
	}

	@Override
	public boolean hasFilterFacets() {
		return ( shapiLandingResponse != null && !Lists.isNullOrEmpty( shapiLandingResponse.getFacets() ) );
	}

	public void onFiltersApplied( final RequestMergeData facets ) {
		this.facets = facets;
		this.searchType = SearchType.FILTER;
	}

	@Override
	public CurrencyFilterValue getCurrencyFilterValue() {
		return null;	
	}

	public List<Facet> getFacets() {
		return shapiLandingResponse.getFacets();
	}

	@Override
	protected void doExecute() {
		if ( SearchType.FILTER.equals( searchType ) ) {
			Link filterLink = SailUtils.getMergedLink( facets );
			shapiLandingResponse = PackagesAppModule.get().getShapiApiService().getPkgLandings( filterLink );

		} else {
			shapiLandingResponse = PackagesAppModule.get().getShapiApiService().getPkgLandings( packageSearch.getFromId(), packageSearch.getDestinationId() );
		}
		updatePackageSearchInfo();
	}

	/**
	 * Changes the shared packageSearch in place. When the response has items, exact-date search is
	 * turned on and check-in and check-out come from the outbound and inbound departures of the
	 * first package of the first destination. The gids from getFromInfo are then replaced by the
	 * response ids.
	 */
	private void updatePackageSearchInfo() {
		this.packageSearch.setDestinationName( shapiLandingResponse.getDestination().getName() );
		getFromInfo(shapiLandingResponse.getOrigin().getCode());
		if ( shapiLandingResponse.hasItems() )  {
			this.packageSearch.setExactDateSearch( true );
			FlightItem flightItem = shapiLandingResponse.getItems().get( 0 ).getItems().get( 0 ).getFlightItem();
			this.packageSearch.setExactCheckin( flightItem.getSummary().getOutbound().getDepartureDateTime() );
			this.packageSearch.setExactCheckout( flightItem.getSummary().getInbound().getDepartureDateTime() );
			this.packageSearch.setDestinationGid(shapiLandingResponse.getDestination().getId());
			this.packageSearch.setFromGid(shapiLandingResponse.getOrigin().getId());
		}
	}

	public void setPackageSearch( final PackageSearch2 packageSearch ) {
		this.packageSearch = packageSearch;
	}

	public PackageSearch2 getPackageSearch() {
		return packageSearch;
	}

	/**
	 * Sums the package counts of all destinations and returns the total as text; with no items it
	 * returns "0" through BigDecimal.ZERO, and destinations with 2 and 4 packages give "6".
	 */
	public String getResultsAmount() {
		if ( !shapiLandingResponse.hasItems() )  {
			return String.valueOf( BigDecimal.ZERO );
		}
		int amount = 0;
		for ( ShapiLandingItem shapiLandingItem : shapiLandingResponse.getItems() ) {
			amount += shapiLandingItem.getItems().size();
		}
		return String.valueOf( amount );
	}

	/**
	 * The index counts within the containing destination's list, found by equals and then matched
	 * by id; it is -1 when no destination holds the item.
	 */
	public int getItemPosition(ShapiCartItem shapiCartItem) {

		int positionItem = -1;
		for (ShapiLandingItem shapiLandingItem : shapiLandingResponse.getItems()) {
			if (!Lists.isNullOrEmpty(shapiLandingItem.getItems()) && shapiLandingItem.getItems().contains(shapiCartItem)){
				positionItem = getPositionItem(shapiCartItem.getId(), shapiLandingItem.getItems());
				break;
			}
		}
		return positionItem;
	}

	public int getPositionItem(String package_id, List<ShapiCartItem> items) {
		for(int i = 0 ; i < items.size(); i++) {
			if ( items.get(i).getId().equals(package_id) )
				return i;
		}
		return -1;
	}

	public String getItemCategory( ShapiCartItem shapiCartItem ) {
		for ( ShapiLandingItem shapiLandingItem: shapiLandingResponse.getItems() ) {
			if ( !Lists.isNullOrEmpty( shapiLandingItem.getItems() ) && shapiLandingItem.getItems().contains( shapiCartItem ) ) {
				return shapiLandingItem.getTitle();
			}
		}
		return null;
	}

	public ShapiLandingResponse getResponse() {
		return shapiLandingResponse;
	}

	/**
	 * Writes the gid, name and country id of the city looked up by code into packageSearch, which
	 * must already be set.
	 */
	public void getFromInfo(String code) {
		City city = DomainUtils.getCity(code);
		packageSearch.setFromGid( city.getGid() );
		packageSearch.setFromName( city.getName() );
		packageSearch.setFromCountryId( city.getCountryId() );
	}
}
