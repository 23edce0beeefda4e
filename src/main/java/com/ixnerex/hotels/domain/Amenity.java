/*
 * A serializable hotel amenity with an id and a description, reachable through both the hotel and
 * the shopping amenity interfaces.
 */
package com.ixnerex.hotels.domain;

import com.ixnerex.shopping.domain.amenities.IAmenity;

import java.io.Serializable;

/**
 * A hotel amenity: its id (which also picks its icon) and its description.
 */
public class Amenity implements IHotelAmenity, IAmenity, Serializable {

    private static final long serialVersionUID = -3062851786207718342L;

    private String id;

    private String description;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the description, so anything that prints the amenity through toString shows it; a
     * null description yields null.
     */
    @Override
    public String toString() {
        return description;
    }
}
