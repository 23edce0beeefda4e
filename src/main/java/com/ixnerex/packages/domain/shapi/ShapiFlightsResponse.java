/*
 * Holds a page of flight search results: the flight options (JSON "items"), an airline map, sort
 * links, general and pagination links, facets and a selected option. setSort turns each sort link
 * into a SortingValue of type "sorting" and appends it to sortingValues, which
 * getSelectedSortingValue then searches. The pagination search looks for a link whose rel is
 * "next", ignoring case.
 */
package com.ixnerex.packages.domain.shapi;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.packages.sail.domain.Link;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShapiFlightsResponse {

	private static final String SORTING_VALUE_TYPE = "sorting";

	private static String NEXT_PAGE = "next";

	private FlightOption selected;
	private Map<String, Airline> airlines;

	@JsonProperty("items")
	private List<FlightOption> flights = new ArrayList<FlightOption>();

	@JsonProperty("#links#sort")
	private List<SortingLink> sort;

	@JsonProperty("links")
	private List<Link> links = Lists.newArrayList();

	@JsonProperty("#links#pagination")
	private List<Link> pagination = Lists.newArrayList();

	private List<SortingValue> sortingValues = new ArrayList<SortingValue>();

	private List<Facet> facets = new ArrayList<Facet>();

	public List<FlightOption> getFlights() {
		return flights;
	}

	public void setFlights(List<FlightOption> flights) {
		this.flights = flights;
	}

	public Map<String, Airline> getAirlines() {
		return airlines;
	}

	public void setAirlines(Map<String, Airline> airlines) {
		this.airlines = airlines;
	}

	public List<Link> getLinks() {
		return links;
	}

	public void setLinks(List<Link> links) {
		this.links = links;
	}

	public List<Link> getPagination() {
		return pagination;
	}

	public void setPagination(List<Link> pagination) {
		this.pagination = pagination;
	}

	public List<Facet> getFacets() {
		return facets;
	}

	public void setFacets(List<Facet> facets) {
		this.facets = facets;
	}

	public FlightOption getSelected() {
		return selected;
	}

	public void setSelected(FlightOption selected) {
		this.selected = selected;
	}

	public List<SortingLink> getSort() {
		return sort;
	}

	public void setSort(List<SortingLink> sort) {
		this.sort = sort;
		// Appends without clearing, so a second call adds a second set of values; a null list
		// throws NullPointerException.
		for (SortingLink sortingLink : sort) {
			this.sortingValues.add(SortingValue.createSortingValue(sortingLink.getRel(), sortingLink.getTitle(),
					sortingLink.isSelected(), SORTING_VALUE_TYPE));
		}
	}

	public List<SortingValue> getSortingValues() {
		return sortingValues;
	}

	public boolean hasItems() {
		return !Lists.isNullOrEmpty(flights);
	}

	public boolean hasSorting() {
		return sort != null && !Lists.isNullOrEmpty(sort);
	}

	public SortingValue getSelectedSortingValue() {
		// Returns the first value marked selected, or null if none is.
		for (SortingValue sortingValue : sortingValues) {
			if (sortingValue.isSelected()) {
				return sortingValue;
			}
		}

		return null;
	}

	public Link getNextPageLink() {
		// Needs a non-null pagination list; it starts empty but setPagination may replace it. A
		// rel of "Next" or "NEXT" also matches.
		for (Link link : this.pagination) {
			if (StringUtils.equalsIgnoreCase(link.getRel(), NEXT_PAGE)) {
				return link;
			}
		}
		return null;
	}

	public boolean hasNextPage() {
		for (Link link : this.pagination) {
			if (StringUtils.equalsIgnoreCase(link.getRel(), NEXT_PAGE)) {
				return true;
			}
		}
		return false;
	}
}
