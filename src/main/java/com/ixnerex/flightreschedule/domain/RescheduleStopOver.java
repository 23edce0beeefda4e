package com.ixnerex.flightreschedule.domain;

import java.io.Serializable;

/**
 * A technical stop inside one flight segment: where and for how many minutes.
 */
public class RescheduleStopOver implements Serializable {

    private static final long serialVersionUID = 1877204911533915660L;

    private String city;

    private int minutes;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }
}
