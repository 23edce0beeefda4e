/*
 * Holds the single origin, single destination and the departure and return dates of a simple
 * flight result. The two segment overrides hand the stored origin and destination to the base
 * generator as given, with no encoding or null check. Each setter stores its value and returns
 * this cast to T, so calls can chain.
 */
package com.ixnerex.sbox.uri;

import android.support.annotation.Nullable;

import java.util.Date;

/**
 * Flight result URL with a single origin and destination (one-way and round trip). T is the
 * concrete subclass, so chained setters return that subclass.
 */
public abstract class AbstractFlightSimpleResultUriGenerator<T extends AbstractFlightSimpleResultUriGenerator<T>> extends AbstractFlightResultUriGenerator<T> {

    private String origin;
    private String destination;
    private Date date;
    private Date returnDate;

    @Override
    protected String getOriginSegment() {
        return origin;
    }

    @Override
    protected String getDestinationSegment() {
        return destination;
    }

    @SuppressWarnings("unchecked")
    public T setOrigin(String origin) {
        this.origin = origin;
        // The unchecked cast is right only when T is the concrete subclass itself, as in X extends
        // AbstractFlightSimpleResultUriGenerator<X>.
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setDestination(String destination) {
        this.destination = destination;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setDate(Date date) {
        this.date = date;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setReturnDate(@Nullable Date returnDate) {
        // Null is accepted and leaves the result without a return date.
        this.returnDate = returnDate;
        return (T) this;
    }

    public Date getDate() {
        return date;
    }

    public Date getReturnDate() {
        return returnDate;
    }
}
