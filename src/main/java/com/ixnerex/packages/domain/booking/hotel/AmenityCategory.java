/*
 * Serializable group of booking hotel amenities under one category name, also typed as the
 * shopping module's IAmenityCategory.
 */
package com.ixnerex.packages.domain.booking.hotel;

import com.ixnerex.shopping.domain.amenities.IAmenityCategory;

import java.io.Serializable;
import java.util.List;

public class AmenityCategory implements Serializable, IAmenityCategory {

    private static final long serialVersionUID = 1L;

    private String categoryName;
    private List<Amenity> items;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<Amenity> getItems() {
        return items;
    }

    /**
     * Stores the caller's list itself, not a copy; items stays null until this is called.
     */
    public void setItems(List<Amenity> items) {
        this.items = items;
    }
}
