/*
 * Route base that adds a read-write baggage property, left to subclasses, to the IRoute contract.
 */
package com.ixnerex.flights.api.domain;

public abstract class AbstractRoute implements IRoute {

    private static final long serialVersionUID = 8385227417838400174L;

    public abstract AbstractBaggage getBaggage();

    public abstract void setBaggage(AbstractBaggage baggage);

}
