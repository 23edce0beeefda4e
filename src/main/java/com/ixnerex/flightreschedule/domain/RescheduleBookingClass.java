/*
 * Serializable data holder for a booking class code and its remaining seat count.
 */
package com.ixnerex.flightreschedule.domain;

import java.io.Serializable;

public class RescheduleBookingClass implements Serializable {

    private static final long serialVersionUID = -1916001219952666045L;

    private String code;
    /**
     * Primitive field, so it reads 0 when it was never set.
     */
    private int seatsRemaining;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getSeatsRemaining() {
        return seatsRemaining;
    }

    public void setSeatsRemaining(int seatsRemaining) {
        this.seatsRemaining = seatsRemaining;
    }
}
