package com.ixnerex.cars.domain;

import java.io.Serializable;

/**
 * How long a rental lasts, as whole days plus extra hours.
 */
public class CarRentalTime implements Serializable {

    private static final long serialVersionUID = 2086361795126342415L;

    private int days;

    private int hours;

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }
}
