package com.ixnerex.ticketstours.domain.booking;

import java.io.Serializable;

/**
 * The hotel the traveller gives for pick-up; a null name means no hotel.
 */
public class DestinationServiceHotelDefinition implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    public DestinationServiceHotelDefinition() {
    }

    public DestinationServiceHotelDefinition(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
