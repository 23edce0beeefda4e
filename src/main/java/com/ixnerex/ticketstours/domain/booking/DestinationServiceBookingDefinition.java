package com.ixnerex.ticketstours.domain.booking;

import java.io.Serializable;

/**
 * Body of the booking request.
 */
public class DestinationServiceBookingDefinition implements Serializable {

    private static final long serialVersionUID = 1L;

    private DestinationServiceFormDefinition form;

    public DestinationServiceFormDefinition getForm() {
        return form;
    }

    public void setForm(DestinationServiceFormDefinition form) {
        this.form = form;
    }
}
