/*
 * Serializable holder for three integer price parts: gross, discounted and charges.
 */
package com.ixnerex.packages.domain.shapi;

import java.io.Serializable;

public class PartialPrice implements Serializable {

    private static final long serialVersionUID = -6283928608227033240L;

    /**
     * The amounts are int, so they hold whole numbers only and are 0 until set.
     */
    private int gross;
    private int discounted;
    private int charges;

    public int getGross() {
        return gross;
    }

    public void setGross(int gross) {
        this.gross = gross;
    }

    public int getDiscounted() {
        return discounted;
    }

    public void setDiscounted(int discounted) {
        this.discounted = discounted;
    }

    public int getCharges() {
        return charges;
    }

    public void setCharges(int charges) {
        this.charges = charges;
    }
}
