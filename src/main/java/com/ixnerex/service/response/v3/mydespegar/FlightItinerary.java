/*
 * Holds a booked flight itinerary as a list of routes, together with its product id and itinerary
 * type. The type is kept as raw text and resolved through ItineraryType on every read. The
 * first-route, last-route and arrival-city helpers all index into the route list, so they need at
 * least one route.
 */
package com.ixnerex.service.response.v3.mydespegar;

import com.ixnerex.commons.collections.Sets;
import com.ixnerex.domain.mydespegar.flights.ItineraryType;

import java.util.List;
import java.util.Set;

public class FlightItinerary {
    
    private Long productId;
    
    private List<FlightRoute> flightRoutes;
    
    /**
     * Stored as the raw string; getItineraryType maps it to the enum on each call.
     */
    private String itineraryType;
    
    private boolean itineraryUnchecked;
    
    public ItineraryType getItineraryType() {
        return ItineraryType.findByName(itineraryType);
    }
    
    public void setItineraryType(String itineraryType) {
        this.itineraryType = itineraryType;
    }
    
    public List<FlightRoute> getFlightRoutes() {
        return flightRoutes;
    }
    
    public void setFlightRoutes(List<FlightRoute> flightRoutes) {
        this.flightRoutes = flightRoutes;
    }
    
    /**
     * Alias of setFlightRoutes, so either property name fills the same list.
     */
    public void setRoutes(List<FlightRoute> flightRoutes) {
        this.flightRoutes = flightRoutes;
    }
    
    public boolean isItineraryUnchecked() {
        return itineraryUnchecked;
    }
    
    public void setItineraryUnchecked(boolean itineraryUnchecked) {
        this.itineraryUnchecked = itineraryUnchecked;
    }

    public Long getProductId() {
        return productId;
    }

    /**
     * Writes productId, so the id arrives under the name id but is read back through getProductId.
     */
    public void setId(Long id) {
        this.productId = id;
    }
    
    /**
     * Throws if the route list is empty.
     */
    public FlightRoute getFirstRoute() {
        return flightRoutes.get(0);
    }
    
    public FlightRoute getLastRoute() {
        return flightRoutes.get(flightRoutes.size() - 1);
    }

    /**
     * For multi-trip, this collects the final arrival city of every route in order and removes the
     * trip's starting city. Routes A→B, B→C and C→A give {B, C}, and repeated cities collapse into
     * one. Any other type yields only the first route's final arrival, so a round trip A→B, B→A
     * gives {B}.
     */
    public Set<String> getArrivalCityCodes() {
        Set<String> arrivalCodes = Sets.newLinkedHashSet();
        if (ItineraryType.MULTI_TRIP.equals(getItineraryType())) {
            String departureCode = getFirstRoute().getFirtSegment().getDepartureCity().getCode();
            for(FlightRoute flightRoute: flightRoutes) {
                arrivalCodes.add(flightRoute.getLastSegment().getArrivalCity().getCode());
            }
            arrivalCodes.remove(departureCode);
        } else {
            arrivalCodes.add(getFirstRoute().getLastSegment().getArrivalCity().getCode());
        }
        return arrivalCodes;
    }
    
}
