/*
 * Holds the texts of one counter fee as plain fields with getters and setters; it is Serializable
 * so it can travel inside a serialized offer, and Jackson fills driverText from the driver_text
 * key while title and description map by their own names.
 */
package com.ixnerex.cars.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A fee charged at the counter for some rentals: the driver-facing text plus a title and description.
 */
public class CarRemittanceFee implements Serializable {

    private static final long serialVersionUID = 2463420821745115780L;

    /**
     * Needed because the JSON key is snake_case; without it Jackson would look for a driverText
     * key.
     */
    @JsonProperty("driver_text")
    private String driverText;

    private String title;

    private String description;

    public String getDriverText() {
        return driverText;
    }

    public void setDriverText(String driverText) {
        this.driverText = driverText;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
