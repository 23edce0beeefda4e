/*
 * Serializable baggage base whose subclasses provide a short and a long title and a short and a
 * long description.
 */
package com.ixnerex.flights.api.domain;

import java.io.Serializable;

public abstract class AbstractBaggage implements Serializable {

    private static final long serialVersionUID = -1202184422195595355L;

    public abstract String getShortTitle();

    public abstract String getLargeTitle();

    public abstract String getShortDescription();

    public abstract String getLargeDescription();

}
