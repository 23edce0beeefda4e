/*
 * Extends the shared CityMapi city model with the city's location and its nearest city, read from
 * the JSON keys location and nearest_city; both availability responses carry it as their city.
 */
package com.ixnerex.ticketstours.domain;

import com.ixnerex.core.domain.commons.CityMapi;
import com.fasterxml.jackson.annotation.JsonProperty;

public class CityMapiTkt extends CityMapi {

    private CityLocation location;

    @JsonProperty(value = "nearest_city")
    private NearestCity nearestCity;

    public CityLocation getLocation() {
        return location;
    }

    public void setLocation(CityLocation location) {
        this.location = location;
    }

    public NearestCity getNearestCity() {
        return nearestCity;
    }

    public void setNearestCity(NearestCity nearestCity) {
        this.nearestCity = nearestCity;
    }

}
