/*
 * Carries a hotel's points of interest in data. The list starts empty, so an instance whose setter
 * is never called returns an empty list rather than null.
 */
package com.ixnerex.service.response;

import com.ixnerex.domain.places.PointOfInterest;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of GET /hotels/{id}/pointsofinterest.
 */
public class PointsOfInterestResponse {

    private List<PointOfInterest> data = new ArrayList<PointOfInterest>();

    public List<PointOfInterest> getData() {
        return data;
    }

    public void setData(List<PointOfInterest> data) {
        this.data = data;
    }

}
