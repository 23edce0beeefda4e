package com.ixnerex.cars.domain;

import java.io.Serializable;

/**
 * The mileage of a rental: an amount and its unit (null when the service sends none).
 */
public class CarDistance implements Serializable {

    private static final long serialVersionUID = 2745304200690507540L;

    private int distance;

    private CarDistanceUnit unit;

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public CarDistanceUnit getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = CarDistanceUnit.findByName(unit);
    }
}
