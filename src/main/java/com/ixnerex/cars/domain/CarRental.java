package com.ixnerex.cars.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A rental company as the provider look-up returns it: its name and logo.
 */
public class CarRental implements Serializable {

    private static final long serialVersionUID = 2851586158600218739L;

    private String name;

    @JsonProperty("logo_url")
    private String logoUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

}
