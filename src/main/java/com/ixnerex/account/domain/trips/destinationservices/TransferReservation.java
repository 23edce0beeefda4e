/*
 * A transfer product of a trip, stored in the destination services list with a destination
 * location, service, vehicle and category texts, and an itinerary. It answers TRANSFER as both
 * product type and reservation type, so Trip's getReservationMapByType picks it out of the shared
 * list.
 */
package com.ixnerex.account.domain.trips.destinationservices;

import com.ixnerex.account.domain.trips.Location;
import com.ixnerex.account.domain.trips.ReservationType;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public class TransferReservation extends AbstractDestinationServicesReservation {

    private static final long serialVersionUID = -4542383616390812317L;

    @JsonProperty("destination_location")
    private Location destinationLocation;
    @JsonProperty("service_type")
    private String serviceType;
    @JsonProperty("vehicle_type")
    private String vehicleType;
    @JsonProperty("category")
    private String category;
    @JsonProperty("itinerary")
    private TransferItinerary itinerary;

    public Location getDestinationLocation() {
        return destinationLocation;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getCategory() {
        return category;
    }

    public TransferItinerary getItinerary() {
        return itinerary;
    }

    @Override
    public DestinationServiceProductType getProductType() {
        return DestinationServiceProductType.TRANSFER;
    }

    @Override
    public ReservationType getReservationType() {
        return ReservationType.TRANSFER;
    }

    @Override
    public Date getDateToSort() {
        // Sorted by the origin's date; a missing itinerary or origin yields null instead of
        // throwing.
        return itinerary != null && itinerary.getOrigin() != null ? itinerary.getOrigin().getDate() : null;
    }
}
