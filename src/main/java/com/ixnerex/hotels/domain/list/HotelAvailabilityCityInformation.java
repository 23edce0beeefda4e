/*
 * City data from the availability response, extended with a nearest city and a sibling-city flag;
 * HotelAvailabilitySearchResponse splits these into its search city, nearby city and flag.
 */
package com.ixnerex.hotels.domain.list;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.domain.commons.CityMapi;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class HotelAvailabilityCityInformation extends CityMapi {

    @JsonProperty("nearest_cities")
    private CityMapi nearestCity;
    
    @JsonProperty("apply_for_sibling_city")
    private boolean applyForSiblingCity;

    public void setNearestCity(List<CityMapi> nearestCities) {
        // Only the first entry of the list is kept, and a null or empty list leaves no nearest
        // city.
        this.nearestCity = Lists.isNullOrEmpty(nearestCities) ? null : nearestCities.get(0);
    }

    public CityMapi getNearestCity() {
        return nearestCity;
    }
    
    public boolean applyForSiblingCity() {
        return applyForSiblingCity;
    }

    public void setApplyForSiblingCity(boolean applyForSiblingCity) {
        this.applyForSiblingCity = applyForSiblingCity;
    }
}
