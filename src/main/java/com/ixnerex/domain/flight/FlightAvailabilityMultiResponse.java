/*
 * A paged response whose items are multi-route flight offers; its string form prints the inherited
 * paging, facets, sorting, currencies and items.
 */
package com.ixnerex.domain.flight;

import com.ixnerex.domain.commons.BaseMultipleResponse;

public class FlightAvailabilityMultiResponse extends BaseMultipleResponse<FlightAvailabilityMulti> {

	@Override
	public String toString() {
		return "FlightAvailabilityMultiResponse [getPaging()=" + getPaging() + ", getFacets()=" + getFacets()
			+ ", getSorting()=" + getSorting() + ", getCurrencies()=" + getCurrencies() + ", getItems()="
			+ getItems() + "]";
	}

}
