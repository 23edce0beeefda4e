package com.ixnerex.flights.api.domain;

import java.util.Date;
import java.util.List;

/**
 * A flight offer with its outbound and (optional) inbound route choices.
 */
public interface IFlight {

    public String getId();

    public List<? extends IRoute> getOutboundRoutes();

    public List<? extends IRoute> getInboundRoutes();

    public Date getOutboundDepartureDateTime();

    public Date getInboundDepartureDateTime();

}
