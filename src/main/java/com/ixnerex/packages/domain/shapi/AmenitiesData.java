package com.ixnerex.packages.domain.shapi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This class represents the entity that the API uses to separate the amenities in two different arrays, one to list
 * "advertised" amenities and the other to list "categorized" amenities
 *
 */
public class AmenitiesData implements Serializable {

    private static final long serialVersionUID = -5844358370785138021L;

    /**
     * Both lists start empty, so callers can iterate them without a null check unless a setter was
     * given null.
     */
    private List<Amenity> advertised = new ArrayList<Amenity>();

    private List<CategorizedAmenities> categorized = new ArrayList<CategorizedAmenities>();

    public List<Amenity> getAdvertised() {
        return advertised;
    }

    public void setAdvertised(List<Amenity> advertised) {
        this.advertised = advertised;
    }

    public List<CategorizedAmenities> getCategorized() {
        return categorized;
    }

    public void setCategorized(List<CategorizedAmenities> categorized) {
        this.categorized = categorized;
    }

}
