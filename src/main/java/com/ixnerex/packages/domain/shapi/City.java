/*
 * Serializable city bean with an id, an IATA code and a name; id and iata are separate fields, and
 * neither is derived from the other.
 */
package com.ixnerex.packages.domain.shapi;

import java.io.Serializable;

public class City implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String iata;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIata() {
        return iata;
    }

    public void setIata(String iata) {
        this.iata = iata;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
