/*
 * Serializable airline bean with an id, a code and a name, typed as the flights API's IAirline;
 * unlike the booking Airline, it does not extend the flights domain model and carries its own
 * fields.
 */
package com.ixnerex.packages.domain.shapi;

import com.ixnerex.flights.api.domain.IAirline;

import java.io.Serializable;

public class Airline implements Serializable, IAirline {

    private static final long serialVersionUID = 1L;

    private String id;
    private String code;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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
}
