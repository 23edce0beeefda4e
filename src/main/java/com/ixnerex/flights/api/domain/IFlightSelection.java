package com.ixnerex.flights.api.domain;

/**
 * The outbound and inbound options picked for one flight result.
 */
public interface IFlightSelection {

    public String getId();

    public Integer getOutboundChoice();

    public Integer getInboundChoice();

}
