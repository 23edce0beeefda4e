/*
 * Serializable price difference with an integer value and a description; it has the same fields as
 * Difference but is a separate type, so the two are not interchangeable.
 */
package com.ixnerex.packages.domain.shapi;

import java.io.Serializable;

public class PriceDifference implements Serializable {

    private static final long serialVersionUID = 1L;

    private int value;
    private String description;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
