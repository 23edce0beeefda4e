/*
 * Carries a destination service search result on top of the generic BaseMultipleResponse typed
 * with DestinationService. It adds the searched city, whether points of interest exist, a count of
 * items that have a location, and the applied user context.
 */
package com.ixnerex.ticketstours.domain;

import com.ixnerex.shopping.domain.BaseMultipleResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

public class DestinationServiceAvailabilityResponse extends BaseMultipleResponse<DestinationService> {

    private CityMapiTkt city;

    @JsonProperty(value = "has_pois")
    private boolean hasPois;

    private int itemsWithLocation;

    @JsonProperty(value = "applied_user_context")
    private AppliedUserContext appliedUserContext;

    public CityMapiTkt getCity() {
        return city;
    }

    public void setCity(CityMapiTkt city) {
        this.city = city;
    }

    public int getItemsWithLocation() {
        return itemsWithLocation;
    }

    public void setItemsWithLocation(int itemsWithLocation) {
        this.itemsWithLocation = itemsWithLocation;
    }

    public boolean isHasPois() {
        return hasPois;
    }

    public void setHasPois(boolean hasPois) {
        this.hasPois = hasPois;
    }

    public AppliedUserContext getAppliedUserContext() {
        return appliedUserContext;
    }

    public void setAppliedUserContext(AppliedUserContext appliedUserContext) {
        this.appliedUserContext = appliedUserContext;
    }

}
