/*
 * Holds a group name with its list of FacetBusquets filters. The list is stored and returned as
 * given and stays null until setFacets is called.
 */
package com.ixnerex.flights.domain.busquets;

import java.io.Serializable;
import java.util.List;

/**
 * A named group of flight filters (e.g. one per route).
 */
public class FacetsGroupBusquets implements Serializable {

	private static final long serialVersionUID = -5082366245367049190L;

	private String name;

	private List<FacetBusquets> facets;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<FacetBusquets> getFacets() {
		return facets;
	}

	public void setFacets(List<FacetBusquets> facets) {
		this.facets = facets;
	}
}
