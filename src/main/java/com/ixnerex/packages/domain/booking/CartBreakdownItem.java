/*
 * Serializable pair of a text description and a numeric amount; no JSON mapping is declared here.
 */
package com.ixnerex.packages.domain.booking;

import java.io.Serializable;

public class CartBreakdownItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String description;
    /**
     * A primitive double, so an unset value reads as 0.0 rather than null.
     */
    private double value;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
