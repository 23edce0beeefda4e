package com.ixnerex.service.response;

import com.ixnerex.domain.places.City;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of GET /cities/{ids}: the cities found for the requested ids.
 */
public class CityResponse {

    private List<City> cities = new ArrayList<City>();

    public List<City> getCities() {
        return cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }

}
