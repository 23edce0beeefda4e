/*
 * Serializable discount bean with an integer value and a ribbon text; value is never checked, so
 * zero or negative amounts are stored as given.
 */
package com.ixnerex.packages.domain.shapi;

import java.io.Serializable;

public class Discount implements Serializable {

    private static final long serialVersionUID = 1L;

    private int value;
    private String ribbon;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getRibbon() {
        return ribbon;
    }

    public void setRibbon(String ribbon) {
        this.ribbon = ribbon;
    }
}
