/*
 * Mutable serializable bean holding one hotel amenity of a cart booking as an id and a description
 * text, also typed as the shopping module's IAmenity.
 */
package com.ixnerex.packages.domain.booking.hotel;

import com.ixnerex.shopping.domain.amenities.IAmenity;

import java.io.Serializable;

public class Amenity implements Serializable, IAmenity {

    private static final long serialVersionUID = 1L;

    private String id;
    private String description;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
