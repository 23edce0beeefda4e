package com.ixnerex.packages.domain.booking.flight;

import java.io.Serializable;

public class Stopover implements Serializable {

    private static final long serialVersionUID = 1L;

    private String airportCode;
    private String cityName;
    private String duration;

    public String getAirportCode() {
        return airportCode;
    }

    public void setAirportCode(String airportCode) {
        this.airportCode = airportCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
