/*
 * Serializable flight bean holding only the flight number, kept as an unparsed string.
 */
package com.ixnerex.packages.domain.shapi;

import java.io.Serializable;

public class Flight implements Serializable {

    private static final long serialVersionUID = 1L;

    private String number;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
