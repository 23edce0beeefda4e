/*
 * Holds road-trip result items and their search; setting items first fills missing hotel cities
 * and copies hotel distances onto availabilities before the base class stores the list.
 */
package com.ixnerex.domain.hotel;

import com.ixnerex.domain.commons.BaseMultipleResponse;

import java.util.List;

public class RoadTripResponse extends BaseMultipleResponse<RoadTripItem> {

	private RoadTripSearch search;

	public RoadTripSearch getSearch() {
		return search;
	}

	public void setSearch(RoadTripSearch search) {
		this.search = search;
	}
	
	@Override
	public void setItems(List<RoadTripItem> items) {
		RoadTripItem.addCityToHotels(items);
		RoadTripItem.addDistanceToHotels(items);
		super.setItems(items);
	}
	
}
