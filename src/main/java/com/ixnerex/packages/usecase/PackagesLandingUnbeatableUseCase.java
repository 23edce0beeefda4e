/*
 * Loads a packages landing of offers from the Shapi service and exposes it for display and
 * tracking. doExecute fetches either the default landing or, after onFiltersApplied, a landing for
 * the merged filter link. It then records whether any destination's first package includes
 * assistance and rebuilds packageSearch from the response origin and the first package's dates.
 * The accessors read the stored response, so they need a completed execution; position and
 * category lookups scan the destinations in order.
 */
package com.ixnerex.packages.usecase;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.PackageSearchType;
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

import java.util.ArrayList;
import java.util.List;

public class PackagesLandingUnbeatableUseCase extends BaseMapiMultiResponseUseCase {

	/**
	 * Null until doExecute has run; most accessors read it without a null check.
	 */
	private ShapiLandingResponse shapiLandingResponse;
	private PackageSearch2 packageSearch;
	/**
	 * Starts as FIRST_TIME; onFiltersApplied switches it to FILTER, and nothing here sets it back,
	 * so every later execution uses the filter link.
	 */
	private SearchType searchType = SearchType.FIRST_TIME;
	private RequestMergeData facets;
	private boolean hasAssistanceForAnyDestination = false;
	private String assistanceId;


	@Override
	public SortingValue getSortingValue() {
		return null;
	}

	@Override
	public boolean hasFilterFacets() {
		// Checks the response for null, unlike getFacets, so it can be called before any
		// execution.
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
			shapiLandingResponse = PackagesAppModule.get().getShapiApiService().getPkgLandingsUnbeatables( filterLink );

		} else {
			shapiLandingResponse = PackagesAppModule.get().getShapiApiService().getPkgLandingsUnbeatables();
		}
		// Runs before updatePackageSearchInfo; both read the response just stored.
		hasAssistanceForAnyDestination = searchForAssistance();
		updatePackageSearchInfo();
	}
	
	/**
	 * Scans destinations in order and checks only the first package of each; the first one that
	 * includes assistance sets assistanceId and ends the scan. With no match the flag becomes
	 * false, but assistanceId keeps any value stored by an earlier execution.
	 */
	private boolean searchForAssistance(){
		final ArrayList<ShapiLandingItem> items = shapiLandingResponse.getItems();
		for (ShapiLandingItem landingItem : items) {
			if(landingItem.hasItems() && landingItem.getItems().get(0).includeAssistance()){
				assistanceId = landingItem.getItems().get(0).getAssistanceItem().getId();
				return true;
			}
		}
		return false;
	}

	/**
	 * Replaces packageSearch with a new NORMAL_SEARCH_FROM_URL search on each run, so a search
	 * given through setPackageSearch is discarded here. The origin name from the response is set
	 * first, then getFromInfo overwrites it with the name of the city looked up by origin code.
	 */
	private void updatePackageSearchInfo() {
		CurrentConfiguration currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper()
				.getCachedCurrentConfiguration();
		this.packageSearch = new PackageSearch2( PackageSearchType.NORMAL_SEARCH_FROM_URL, currentConfiguration );
		this.packageSearch.setFromName( shapiLandingResponse.getOrigin().getName() );
		getFromInfo(shapiLandingResponse.getOrigin().getCode());
		if ( shapiLandingResponse.hasItems() && shapiLandingResponse.getItems().get( 0 ).hasItems() )  {
			this.packageSearch.setExactDateSearch( false );
			// Takes dates from the first package of the first destination, when that destination
			// has one. Exact-date search is off here, and the origin gid from getFromInfo is
			// replaced by the response origin id.
			FlightItem flightItem = shapiLandingResponse.getItems().get( 0 ).getItems().get( 0 ).getFlightItem();
			this.packageSearch.setExactCheckin( flightItem.getSummary().getOutbound().getDepartureDateTime() );
			this.packageSearch.setExactCheckout( flightItem.getSummary().getInbound().getDepartureDateTime() );
			this.packageSearch.setFromGid(shapiLandingResponse.getOrigin().getId());
		}
	}

	public void setPackageSearch( final PackageSearch2 packageSearch ) {
		this.packageSearch = packageSearch;
	}

	public PackageSearch2 getPackageSearch() {
		return packageSearch;
	}

	public List<ShapiLandingItem> getItems() {
		return shapiLandingResponse.getItems();
	}

	public boolean hasResults() {
		return hasItems();
	}

	public boolean hasItems() {
		return shapiLandingResponse.hasItems();
	}

	public List<String> getDestinations()  {
		List<String> destiantios = new ArrayList<String>();
		for (ShapiLandingItem shapiLandingItem : shapiLandingResponse.getItems()) {
			destiantios.add(shapiLandingItem.getCode());
		}
		return destiantios;
	}

	public List<String> getDestinationNames()  {
		List<String> destiantios = new ArrayList<String>();
		for (ShapiLandingItem shapiLandingItem : shapiLandingResponse.getItems()) {
			destiantios.add(shapiLandingItem.getTitle());
		}

		return destiantios;
	}

	/**
	 * Returns one flat list that alternates title and package count per destination; two
	 * destinations with 3 and 5 packages give [titleA, "3", titleB, "5"].
	 */
	public List<String> getDestinationsWithAmounts() {
		List<String> results = new ArrayList<>();
		for(ShapiLandingItem shapiLandingItem : shapiLandingResponse.getItems()) {
			results.add(shapiLandingItem.getTitle());
			results.add(String.valueOf(shapiLandingItem.getItems().size()));
		}

		return results;
	}

	/**
	 * Finds the first destination whose packages contain bestPackage by equals, then returns its
	 * index there, matched by id. The index counts within that destination, not across the
	 * landing; it is -1 when no destination holds the package.
	 */
	public int getItemPosition(ShapiCartItem bestPackage) {

		int positionItem = -1;
		for (ShapiLandingItem shapiLandingItem : shapiLandingResponse.getItems()) {
			if (!Lists.isNullOrEmpty(shapiLandingItem.getItems()) && shapiLandingItem.getItems().contains(bestPackage)){
				positionItem = getPositionItem(bestPackage.getId(), shapiLandingItem.getItems());
				break;
			}
		}
		return positionItem;
	}

	/**
	 * Linear search by id; returns the first matching index, or -1 when none match.
	 */
	public int getPositionItem(String package_id, List<ShapiCartItem> items) {
		for(int i = 0 ; i < items.size(); i++) {
			if ( items.get(i).getId().equals(package_id) )
				return i;
		}
		return -1;
	}

	/**
	 * Returns the title of the first destination whose packages contain the item by equals, or
	 * null when none does.
	 */
	public String getItemCategory( ShapiCartItem bestPackage ) {
		for ( ShapiLandingItem shapiLandingItem: shapiLandingResponse.getItems() ) {
			if ( !Lists.isNullOrEmpty( shapiLandingItem.getItems() ) && shapiLandingItem.getItems().contains( bestPackage ) ) {
				return shapiLandingItem.getTitle();
			}
		}
		return null;
	}

	/**
	 * Returns nothing; it writes the gid, name and country id of the city found for the code into
	 * packageSearch, which must already be set.
	 */
	public void getFromInfo(String code) {
		City city = DomainUtils.getCity(code);
		packageSearch.setFromGid( city.getGid() );
		packageSearch.setFromName( city.getName() );
		packageSearch.setFromCountryId( city.getCountryId() );
	}

	public boolean hasAssistance() {
		return hasAssistanceForAnyDestination;
	}

	public String getAssistanceId() {
		return assistanceId;
	}
}
