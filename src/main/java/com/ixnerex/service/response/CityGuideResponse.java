package com.ixnerex.service.response;

import com.ixnerex.domain.cityguide.CityGuide;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of GET cityguides/{languageCode}: the city guides offered in that language.
 */
public class CityGuideResponse {

    private List<CityGuide> cityGuides = new ArrayList<CityGuide>();

    public List<CityGuide> getCityGuides() {
        return cityGuides;
    }

    public void setCityGuides(List<CityGuide> cityGuides) {
        this.cityGuides = cityGuides;
    }

}
