/*
 * Extends the generic BaseMultipleResponse for points of interest, adding only the city the result
 * belongs to.
 */
package com.ixnerex.ticketstours.domain;

import com.ixnerex.shopping.domain.BaseMultipleResponse;

public class DestinationServicePoiAvailabilityResponse extends BaseMultipleResponse<DestinationServicePoi> {

    private CityMapiTkt city;

    public CityMapiTkt getCity() {
        return city;
    }

    public void setCity(CityMapiTkt city) {
        this.city = city;
    }
}
