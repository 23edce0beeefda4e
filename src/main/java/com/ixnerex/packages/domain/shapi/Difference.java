/*
 * Serializable price difference bean with a whole-number value and a description; as an int, the
 * value cannot hold fractions, and a negative value is accepted unchecked.
 */
package com.ixnerex.packages.domain.shapi;

import java.io.Serializable;

/**
 * Price difference against the current selection; 0 means the same price.
 */
public class Difference implements Serializable {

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
