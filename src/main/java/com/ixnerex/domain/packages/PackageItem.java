/*
 * Serializable value object for one package result, filled by Jackson: its id, price, number of
 * scales, and departure and arrival dates.
 */
package com.ixnerex.domain.packages;

import com.ixnerex.domain.commons.PriceMapi;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PackageItem implements Serializable {

    private static final long serialVersionUID = 2116319188724155259L;

    private String id;

    private PriceMapi price;

    /**
     * Boxed Integer, so it stays null when the JSON carries no value.
     */
    private Integer scales;

    /**
     * Dates are kept as the raw strings from the JSON fields departure_date and arrival_date;
     * nothing here parses them.
     */
    @JsonProperty("departure_date")
    private String departureDate;

    @JsonProperty("arrival_date")
    private String arrivalDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public PriceMapi getPrice() {
        return price;
    }

    public void setPrice(PriceMapi price) {
        this.price = price;
    }

    public Integer getScales() {
        return scales;
    }

    public void setScales(Integer scales) {
        this.scales = scales;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }
}
