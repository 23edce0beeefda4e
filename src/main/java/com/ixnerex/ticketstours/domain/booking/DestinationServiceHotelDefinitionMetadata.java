package com.ixnerex.ticketstours.domain.booking;

import java.io.Serializable;

public class DestinationServiceHotelDefinitionMetadata implements Serializable {

    private static final long serialVersionUID = 1L;

    private BookingAutocompleteMetaData name;

    public BookingAutocompleteMetaData getName() {
        return name;
    }

    public void setName(BookingAutocompleteMetaData name) {
        this.name = name;
    }
}
