/*
 * Serializable place with a free-text address and latitude and longitude as doubles; the
 * coordinates are primitives, so an unset location reads as 0.0, 0.0 rather than null, and no
 * range check is made.
 */
package com.ixnerex.packages.domain.shapi;

import java.io.Serializable;

public class Location implements Serializable {

    private static final long serialVersionUID = 1L;

    private String address;
    private double latitude;
    private double longitude;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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
