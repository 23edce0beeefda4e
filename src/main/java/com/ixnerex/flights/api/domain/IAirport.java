package com.ixnerex.flights.api.domain;

/**
 * An airport of a route or segment. The city name can be filled in after the airport is built.
 */
public interface IAirport {

    public String getCode();

    public String getDescription();

    public String getCityName();

    public void setCityName(String cityName);

    public boolean hasCityName();

}
