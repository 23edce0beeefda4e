package com.ixnerex.ticketstours.domain.booking;

import com.ixnerex.ticketstours.ui.booking.DestinationServiceInputDefinition;
import java.io.Serializable;

/**
 * What the booking form collected, with the checkout ticket it belongs to.
 */
public class DestinationServiceDefinition implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ticket;
    private DestinationServiceInputDefinition inputDefinition;

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public DestinationServiceInputDefinition getInputDefinition() {
        return inputDefinition;
    }

    public void setInputDefinition(DestinationServiceInputDefinition inputDefinition) {
        this.inputDefinition = inputDefinition;
    }
}
