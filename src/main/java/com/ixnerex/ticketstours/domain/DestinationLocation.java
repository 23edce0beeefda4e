package com.ixnerex.ticketstours.domain;

import java.io.Serializable;

/**
 * Where an activity or point of interest is; the distance texts are filled by the server when the user location was sent.
 */
public class DestinationLocation implements Serializable {

    private static final long serialVersionUID = 1L;

    private String address;
    private double latitude;
    private double longitude;
    private String distanceFromUser;
    private String distanceFromUserLabel;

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

    public String getDistanceFromUser() {
        return distanceFromUser;
    }

    public void setDistanceFromUser(String distanceFromUser) {
        this.distanceFromUser = distanceFromUser;
    }

    public String getDistanceFromUserLabel() {
        return distanceFromUserLabel;
    }

    public void setDistanceFromUserLabel(String distanceFromUserLabel) {
        this.distanceFromUserLabel = distanceFromUserLabel;
    }
}
