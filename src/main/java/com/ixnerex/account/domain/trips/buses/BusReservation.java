/*
 * Bus reservation model filled from JSON. Jackson maps the snake_case keys named in the
 * annotations onto the service name and the origin and destination locations, and the remaining
 * properties bind by name. The reservation always reports itself as a bus and uses the date of its
 * itinerary's origin as its sort key.
 */
package com.ixnerex.account.domain.trips.buses;

import com.ixnerex.account.domain.trips.AbstractReservation;
import com.ixnerex.account.domain.trips.Location;
import com.ixnerex.account.domain.trips.ReservationType;
import com.ixnerex.account.domain.trips.destinationservices.Distribution;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public class BusReservation extends AbstractReservation {

    private static final long serialVersionUID = -1933772128009526390L;

    @JsonProperty("service_name")
    private String serviceName;

    @JsonProperty("origin_location")
    private Location originLocation;

    @JsonProperty("destination_location")
    private Location destinationLocation;

    private Distribution distribution;

    private BusItinerary itinerary;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public Location getOriginLocation() {
        return originLocation;
    }

    public void setOriginLocation(Location originLocation) {
        this.originLocation = originLocation;
    }

    public Distribution getDistribution() {
        return distribution;
    }

    public void setDistribution(Distribution distribution) {
        this.distribution = distribution;
    }

    public BusItinerary getItinerary() {
        return itinerary;
    }

    public void setItinerary(BusItinerary itinerary) {
        this.itinerary = itinerary;
    }

    public Location getDestinationLocation() {
        return destinationLocation;
    }

    public void setDestinationLocation(Location destinationLocation) {
        this.destinationLocation = destinationLocation;
    }

    @Override
    public ReservationType getReservationType() {
        // The type is fixed for this class and does not depend on any field.
        return ReservationType.BUS;
    }

    @Override
    public Date getDateToSort() {
        // The sort key is the itinerary origin's date. It is null when either the itinerary or its
        // origin is missing, so any code that sorts by it must accept null dates.
        return itinerary != null && itinerary.getOrigin() != null ? itinerary.getOrigin().getDate() : null;
    }
}
