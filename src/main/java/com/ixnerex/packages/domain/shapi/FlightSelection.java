/*
 * Records which outbound and inbound route choices are held for one flight option id. It resolves
 * the matching AddFlightForm from a map keyed by RoutePairKey. Neither factory method copies that
 * map, so setRoutesForms must be called before getChangeFlightForm.
 */
package com.ixnerex.packages.domain.shapi;

import com.ixnerex.packages.domain.shapi.formsdata.RoutePairKey;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.HashMap;

public class FlightSelection implements Serializable {

    private static final int DEFAULT_ROUTE_SELECTED = 0;

    private static final long serialVersionUID = -4744147635982342034L;

    private String id;

    @JsonProperty("outbound_choice")
    private Integer outboundChoice;

    @JsonProperty("inbound_choice")
    private Integer inboundChoice;
    private HashMap<Object, AddFlightForm> routesForms;

    public FlightSelection() {

    }

    /**
     * Copies the id and both choices only, so routesForms stays null in the copy.
     */
    public static FlightSelection newFlightSelection(FlightSelection flightSelection) {
	FlightSelection flight = new FlightSelection();
	flight.setInboundChoice(flightSelection.getInboundChoice());
	flight.setId(flightSelection.getId());
	flight.setOutboundChoice(flightSelection.getOutboundChoice());
	return flight;
    }

    /**
     * Seeds both choices from the first inbound route and the first outbound route of the option,
     * so each list needs at least one entry.
     */
    public static FlightSelection newFlightSelection(FlightOption flightSelection) {
	FlightSelection flight = new FlightSelection();
	flight.setInboundChoice(flightSelection.getInbound().get(DEFAULT_ROUTE_SELECTED).getChoice());
	flight.setId(flightSelection.getId());
	flight.setOutboundChoice( flightSelection.getOutboundRoutes().get(DEFAULT_ROUTE_SELECTED).getChoice());
	return flight;
    }

    public void setRoutesForms(HashMap<Object, AddFlightForm> routesForms) {
        this.routesForms = routesForms;
    }

    /**
     * Builds the key in the same outbound-then-inbound order that FlightOption uses when it
     * indexes forms. Returns null when no form matches that pair.
     */
    public AddFlightForm getChangeFlightForm() {
	return routesForms.get(new RoutePairKey(outboundChoice, inboundChoice));
    }

    
    public String getId() {
	return id;
    }

    public void setId(String id) {
	this.id = id;
    }

    public Integer getOutboundChoice() {
        return outboundChoice;
    }

    public void setOutboundChoice(Integer outboundChoice) {
        this.outboundChoice = outboundChoice;
    }

    public Integer getInboundChoice() {
        return inboundChoice;
    }

    public void setInboundChoice(Integer inboundChoice) {
        this.inboundChoice = inboundChoice;
    }

    /**
     * Both choices must be set; if either is null, the selection is invalid.
     */
    public boolean isValid() {
        return inboundChoice != null && outboundChoice != null;
    }

    /**
     * This selection's id and both choices must be non-null. Any object that is not a
     * FlightSelection, including null, is unequal.
     */
    public boolean equals(Object o) {
        boolean result = false;

        if (o instanceof FlightSelection) {
            FlightSelection otherFlightSelection = (FlightSelection) o;
            if (this.getId().equals(otherFlightSelection.getId())
                    && this.getInboundChoice().equals(otherFlightSelection.getInboundChoice())
                    && this.getOutboundChoice().equals(otherFlightSelection.getOutboundChoice())
                    ) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

}
