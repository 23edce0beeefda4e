/*
 * Holds a page of package availability results: cart items, deals, links, sort and pagination
 * links, disambiguation data, and destination, stay and origin Destinations. As in the flights
 * response, setSort turns each sort link into a SortingValue of type "sorting" and appends it to
 * sortingValues. Here the pagination search treats a null or empty list as no next page and
 * matches the rel "next" exactly, case included.
 */
package com.ixnerex.packages.domain.shapi;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.packages.sail.domain.Link;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class ShapiPackagesAvailabilityResponse {

	private static final String NEXT_PAGE_LINK_REL = "next";
	/**
	 * Starts null; hasItems reports false for both null and empty.
	 */
	private List<ShapiCartItem> items;
	private Deals deals;

	@JsonProperty("#links")
	private List<Link> links;

	@JsonProperty("#links#sort")
	private List<SortingLink> sort;

	@JsonProperty("#links#pagination")
	private List<Link> pagination;

	private Disambiguation disambiguation;
	private Destination destination;
	private Destination stay;
	private Destination origin;

	private List<SortingValue> sortingValues = new ArrayList<SortingValue>();
	private List<Facet> facets = new ArrayList<Facet>();

	public List<ShapiCartItem> getItems() {
		return items;
	}

	public void setItems(List<ShapiCartItem> items) {
		this.items = items;
	}

	public List<SortingLink> getSort() {
		return sort;
	}

	public void setSort(List<SortingLink> sort) {
		this.sort = sort;
		// Appends on each call, and the list passed must not be null.
		for (SortingLink sortingLink : sort) {
			this.sortingValues.add(SortingValue.createSortingValue(sortingLink.getRel(), sortingLink.getTitle(),
					sortingLink.isSelected(), "sorting"));
		}
	}

	public List<SortingValue> getSortingValues() {
		return sortingValues;
	}

	public List<Link> getLinks() {
		return links;
	}

	public void setLinks(List<Link> links) {
		this.links = links;
	}

	public boolean hasItems() {
		return items != null && !items.isEmpty();
	}

	public boolean hasDisambiguationInfo() {
		// True only when disambiguation exists and itself reports a message.
		return disambiguation != null && disambiguation.hasDisambiguationMessage();
	}

	public Destination getDestination() {
		return destination;
	}

	public Disambiguation getDisambiguation() {
		return disambiguation;
	}

	public boolean hasSorting() {
		return sort != null && !Lists.isNullOrEmpty(sort);
	}

	public void setDisambiguation(Disambiguation disambiguation) {
		this.disambiguation = disambiguation;
	}

	public void setDestination(Destination destination) {
		this.destination = destination;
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

	public boolean hasNextPage() {
		// Guards against a null list, unlike the flights response; a rel of "Next" would not match
		// here because equals is case-sensitive.
		if (Lists.isNullOrEmpty(pagination)) {
			return false;
		}

		for (Link link : pagination) {
			if (NEXT_PAGE_LINK_REL.equals(link.getRel())) {
				return true;
			}
		}

		return false;
	}

	public Link getNextPageLink() {
		if (Lists.isNullOrEmpty(pagination)) {
			return null;
		}

		for (Link link : pagination) {
			if (NEXT_PAGE_LINK_REL.equals(link.getRel())) {
				return link;
			}
		}

		return null;
	}

	public SortingValue getSelectedSortingValue() {
		// Returns the first value marked selected, or null.
		for (SortingValue sortingValue : sortingValues) {
			if (sortingValue.isSelected()) {
				return sortingValue;
			}
		}

		return null;
	}

	public Deals getDeals() {
		return deals;
	}

	public void setDeals(Deals deals) {
		this.deals = deals;
	}

	public Destination getStay() {
		return stay;
	}

	public void setStay(Destination stay) {
		this.stay = stay;
	}

	public Destination getOrigin() {
		return origin;
	}

	public void setOrigin(Destination origin) {
		this.origin = origin;
	}
}
