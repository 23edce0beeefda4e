/*
 * Serializable grouping of shapi amenities under a category object that carries its own id and
 * display text.
 */
package com.ixnerex.packages.domain.shapi;

import java.io.Serializable;
import java.util.List;

/**
 * Amenities of one category (for example "Internet").
 */
public class CategorizedAmenities implements Serializable {

    private static final long serialVersionUID = 1L;

    private Category category;
    /**
     * Holds the caller's list itself; it is null until setAmenities is called.
     */
    private List<Amenity> amenities;

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public List<Amenity> getAmenities() {
        return amenities;
    }

    public void setAmenities(List<Amenity> amenities) {
        this.amenities = amenities;
    }

    /**
     * Nested category made of an id and a display text; because it is static, instances need no
     * enclosing CategorizedAmenities and can be built independently.
     */
    public static class Category implements Serializable {

        private static final long serialVersionUID = 1L;

        private String id;
        private String text;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
