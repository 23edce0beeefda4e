/*
 * Contract for an amenity exposing an id and a description.
 */
package com.ixnerex.shopping.domain.amenities;

public interface IAmenity {

    public String getId();

    public String getDescription();
    
}
