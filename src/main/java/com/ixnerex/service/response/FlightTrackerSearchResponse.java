/*
 * Extends the shopping-domain BaseResponse with a list of flight statuses. The list starts empty,
 * but setData stores any value, null included.
 */
package com.ixnerex.service.response;

import com.ixnerex.shopping.domain.BaseResponse;
import com.ixnerex.core.domain.flight.tracker.FlightStatus;

import java.util.ArrayList;
import java.util.List;

public class FlightTrackerSearchResponse extends BaseResponse {

    private List<FlightStatus> data = new ArrayList<FlightStatus>();

    public void setData(List<FlightStatus> data) {
        this.data = data;
    }

    public List<FlightStatus> getData() {
        return data;
    }

}
