/*
 * Holds a category name, read from the JSON key category_name, and its amenities, and exposes both
 * through the IAmenityCategory getters so code written against that interface can read hotel
 * categories.
 */
package com.ixnerex.hotels.domain.details;

import com.ixnerex.hotels.domain.Amenity;
import com.ixnerex.shopping.domain.amenities.IAmenityCategory;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A named group of amenities of a hotel or room (e.g. "Internet", "Bathroom").
 */
public class AmenityCategory implements IAmenityCategory, Serializable {

	private static final long serialVersionUID = 6813095541390357707L;

	@JsonProperty("category_name")
	private String categoryName;

	/**
	 * There is no initializer, so getItems returns null until setItems runs or Jackson finds the
	 * list in the JSON.
	 */
	private List<Amenity> items;

	@Override
	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	@Override
	public List<Amenity> getItems() {
		return items;
	}

	public void setItems(List<Amenity> items) {
		this.items = items;
	}
}
