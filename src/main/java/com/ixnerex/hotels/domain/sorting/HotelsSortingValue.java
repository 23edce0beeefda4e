/*
 * Gives hotel sort options JSON setters that route the "id" key into the shared value field and
 * "name" into the label.
 */
package com.ixnerex.hotels.domain.sorting;

import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.fasterxml.jackson.annotation.JsonProperty;

public class HotelsSortingValue extends SortingValue {

	@JsonProperty("id")
	public void setId(String id) {
		setValue(id);
	}

	@JsonProperty("name")
	public void setName(String name) {
		setLabel(name);
	}

}
