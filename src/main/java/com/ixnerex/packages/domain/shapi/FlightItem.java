package com.ixnerex.packages.domain.shapi;

/**
 * This class represents a flight item as returned by the API
 *
 */
public class FlightItem extends ResponseItem {

    /**
     * Null until set.
     */
    private FlightSummary summary;

    public FlightSummary getSummary() {
        return summary;
    }

    public void setSummary(FlightSummary summary) {
        this.summary = summary;
    }
}
