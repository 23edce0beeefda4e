/*
 * Contract for a hotel amenity whose id and description can each be read and written.
 */
package com.ixnerex.hotels.domain;

public interface IHotelAmenity {

    public abstract String getId();

    public abstract void setId(String id);

    public abstract String getDescription();

    public abstract void setDescription(String description);

}
