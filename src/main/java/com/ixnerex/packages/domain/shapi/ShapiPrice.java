/*
 * Serializable holder for a single integer price value, which reads as 0 until it is set.
 */
package com.ixnerex.packages.domain.shapi;

import java.io.Serializable;

public class ShapiPrice implements Serializable {

    private static final long serialVersionUID = 1L;

    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
