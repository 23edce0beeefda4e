package com.ixnerex.service.response.v3.mydespegar;

import java.util.List;

/**
 * One route (leg) of a flight itinerary: its segments in flight order.
 */
public class FlightRoute {

    private List<FlightSegment> segments;

    public List<FlightSegment> getFlightSegments() {
        return segments;
    }

    public void setSegments(List<FlightSegment> segments) {
        this.segments = segments;
    }

    public FlightSegment getFirtSegment() {
        return segments.get(0);
    }

    public FlightSegment getLastSegment() {
        return segments.get(segments.size() - 1);
    }

}
