package com.ixnerex.ticketstours.domain;

import java.io.Serializable;

/**
 * Centre of the searched city.
 */
public class CityLocation implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private String name;
    private double latitude;
    private double longitude;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
