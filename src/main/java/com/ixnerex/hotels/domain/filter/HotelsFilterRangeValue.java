package com.ixnerex.hotels.domain.filter;

import com.ixnerex.shopping.domain.filter.FilterRangeValue;

/**
 * A range filter limit of the hotel results with the unit its values are in (e.g. a currency).
 */
public class HotelsFilterRangeValue extends FilterRangeValue {

	private static final long serialVersionUID = -7129546315287417044L;

	private String unit;

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}
