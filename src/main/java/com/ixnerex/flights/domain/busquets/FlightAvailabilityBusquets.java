/*
 * Holds one availability search response: its clusters, pagination, sorting, highlights, reference
 * data, origin, destination, airline codes, facet groups and currencies. Most members are plain
 * properties. setFacetsGroups also builds the flattened filterFacets list, and that setter is the
 * only place where filterFacets is assigned, so hasFacets and getFilterFacets reflect the last
 * groups passed in.
 */
package com.ixnerex.flights.domain.busquets;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.flights.domain.busquets.facets.FacetUtils;
import com.ixnerex.shopping.domain.filter.Facet;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;

public class FlightAvailabilityBusquets{

	private String searchId;
	private List<ClusterBusquets> clusters = null;
	private PaginationBusquets pagination;
	private SortingBusquets sorting;
	private HighlightsBusquets highlights;
	private String breakdownType;
	private ReferenceDataBusquets referenceData;
	private List<String> airlines = null;
	private List<FacetsGroupBusquets> facetsGroups;
	private PlaceBusquets destination;
	private PlaceBusquets origin;

	@JsonDeserialize(contentAs = CurrencyBusquets.class)
	private List<CurrencyBusquets> currencies = Lists.newArrayList();
	private List<Facet> filterFacets;

    public HighlightsLowestItemBusquets getLowestFare() {
        // Highlights are optional in the response, so a missing block yields a null lowest fare.
        if (highlights == null)
            return null;
        return highlights.getLowestFare();
    }

    public String getSearchId() {
		return searchId;
	}

	public boolean hasFacets() {
		return !Lists.isNullOrEmpty(filterFacets);
	}

	public boolean hasItems() {
		// False for both a null and an empty cluster list.
		return clusters != null && !clusters.isEmpty();
	}

	public void setSearchId(String searchId) {
		this.searchId = searchId;
	}

	public void setFacetsGroups(List<FacetsGroupBusquets> facetGroups) {
		this.facetsGroups = facetGroups;
		// facetGroups must be non-null. The capacity is the group count, but the list gets one
		// entry per facet, so two groups with 3 and 4 facets produce 7 entries.
		filterFacets = new ArrayList<Facet>(facetGroups.size());
		for (FacetsGroupBusquets facetGroup : facetGroups) {
			for (FacetBusquets facetBusquets : facetGroup.getFacets()) {
				// Each facet is converted together with its parent group.
				filterFacets.add(FacetUtils.transformToMapiFacets(facetGroup, facetBusquets));
			}
		}
	}

	public List<FacetsGroupBusquets> getFacetsGroups() {
		return facetsGroups;
	}

	public List<Facet> getFilterFacets() {
		return filterFacets;
	}

	public ReferenceDataBusquets getReferenceData() {
		return referenceData;
	}

	public void setReferenceData(ReferenceDataBusquets referenceData) {
		this.referenceData = referenceData;
	}

	public List<ClusterBusquets> getClusters() {
		return clusters;
	}

	public void setClusters(List<ClusterBusquets> clusters) {
		this.clusters = clusters;
	}

	public HighlightsBusquets getHighlights() {
		return highlights;
	}

	public void setHighlights(HighlightsBusquets highlights) {
		this.highlights = highlights;
	}

	public PaginationBusquets getPagination() {
		return pagination;
	}

	public void setPagination(PaginationBusquets pagination) {
		this.pagination = pagination;
	}

	public SortingBusquets getSorting() {
		return sorting;
	}

	public void setSorting(SortingBusquets sorting) {
		this.sorting = sorting;
	}

	public String getBreakdownType() {
		return breakdownType;
	}

	public void setBreakdownType(String breakdownType) {
		this.breakdownType = breakdownType;
	}

	public List<String> getAirlines() {
		return airlines;
	}

	public void setAirlines(List<String> airlines) {
		this.airlines = airlines;
	}
	
	public PlaceBusquets getDestination() {
		return destination;
	}

	public void setDestination(PlaceBusquets destination) {
		this.destination = destination;
	}
	
	public PlaceBusquets getOrigin() {
		return origin;
	}

	public void setOrigin(PlaceBusquets origin) {
		this.origin = origin;
	}

	public List<CurrencyBusquets> getCurrencies() {
		return currencies;
	}

	public void setCurrencies(List<CurrencyBusquets> currencies) {
		this.currencies = currencies;
	}
}
