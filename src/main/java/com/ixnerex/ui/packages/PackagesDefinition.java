package com.ixnerex.ui.packages;

import com.ixnerex.domain.booking.InputDefinition;

import java.io.Serializable;

/**
 * What the package checkout form hands to PackagesBookingUseCase: the trip being bought (its id
 * goes in the booking URL) and the filled form (passengers, contact, one or two payments).
 */
public class PackagesDefinition implements Serializable {

    private static final long serialVersionUID = 2374431950367021848L;

    private String tripId;
    private InputDefinition inputDefinition;

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public InputDefinition getInputDefinition() {
        return inputDefinition;
    }

    public void setInputDefinition(InputDefinition inputDefinition) {
        this.inputDefinition = inputDefinition;
    }
}
