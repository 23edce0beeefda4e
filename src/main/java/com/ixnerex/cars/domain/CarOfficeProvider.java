/*
 * JSON-mapped provider office with an address, a code, a geolocation and pick-up info. It reports
 * whether its geolocation is usable and whether it is an airport, the latter through a substring
 * test on its code.
 */
package com.ixnerex.cars.domain;

import com.ixnerex.commons.domain.GeoLocation;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class CarOfficeProvider implements Serializable {

    /**
     * Matched anywhere inside the code, so a code such as "XAIRPORT1" also counts as an airport.
     */
    private static final String AIRPORT = "AIRPORT";

    private String address;

    private String code;

    @JsonProperty("geo_location")
    private GeoLocation carGeolocation;

    @JsonProperty("pickup_info")
    private CarPickUpInfo pickUpInfo;

    /**
     * @return the address
     */
    public String getAddress() {
        return address;
    }

    /**
     * @param address the address to set
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * @return the code
     */
    public String getCode() {
        return code;
    }


    /**
     * @param code the code to set
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * @return the carGeolocation
     */
    public GeoLocation getCarGeolocation() {
        return carGeolocation;
    }

    /**
     * @param carGeolocation the carGeolocation to set
     */
    public void setCarGeolocation(GeoLocation carGeolocation) {
        this.carGeolocation = carGeolocation;
    }

    /**
     * A null geolocation counts as invalid; otherwise GeoLocation.isValid decides.
     */
    public boolean hasValidGeoLocation() {
        return carGeolocation != null && carGeolocation.isValid();
    }

    /**
     * Requires a non-null code; String.contains is case-sensitive, so a lowercase "airport" does
     * not match.
     */
    public boolean isAirport() {
        return code.contains(AIRPORT);
    }

    public CarPickUpInfo getPickUpInfo() {
        return pickUpInfo;
    }

    public void setPickUpInfo(CarPickUpInfo pickUpInfo) {
        this.pickUpInfo = pickUpInfo;
    }
}
