/*
 * A paged response whose items are flight offers built from outbound and inbound routes; its
 * string form prints the inherited paging, facets, sorting, currencies and items.
 */
package com.ixnerex.domain.flight;

import com.ixnerex.domain.commons.BaseMultipleResponse;

public class FlightAvailabilityResponse extends BaseMultipleResponse<FlightAvailability> {

	@Override
	public String toString() {
		return "FlightAvailabilityResponse [getPaging()=" + getPaging() + ", getFacets()=" + getFacets()
			+ ", getSorting()=" + getSorting() + ", getCurrencies()=" + getCurrencies() + ", getItems()="
			+ getItems() + "]";
	}

}
