package com.ixnerex.ticketstours.domain;

import java.io.Serializable;

/**
 * Inclusive age range for one passenger type.
 */
public class AgeRange implements Serializable {

    private static final long serialVersionUID = 1L;

    private int minAge;
    private int maxAge;

    public int getMinAge() {
        return minAge;
    }

    public void setMinAge(int minAge) {
        this.minAge = minAge;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
    }
}
