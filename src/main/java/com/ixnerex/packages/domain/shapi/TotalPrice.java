/*
 * Serializable total holding an integer amount and a separate text form; the two are set
 * independently, so nothing here keeps them consistent.
 */
package com.ixnerex.packages.domain.shapi;

import java.io.Serializable;

public class TotalPrice implements Serializable {

    private static final long serialVersionUID = 1L;

    private int value;
    private String text;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
