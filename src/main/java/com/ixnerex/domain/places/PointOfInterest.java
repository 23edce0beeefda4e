package com.ixnerex.domain.places;

import com.ixnerex.commons.domain.GeoLocation;

import java.io.Serializable;

/**
 * A point of interest near a hotel: its name, where it is and how far (in kilometers) it is from
 * the hotel.
 */
public class PointOfInterest implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private double distance;
    private GeoLocation geoLocation;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public GeoLocation getGeoLocation() {
        return geoLocation;
    }

    public void setGeoLocation(GeoLocation geoLocation) {
        this.geoLocation = geoLocation;
    }

}
