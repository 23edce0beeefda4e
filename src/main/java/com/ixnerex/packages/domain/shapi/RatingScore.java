/*
 * Serializable score holding float points; being a primitive, it defaults to 0.0 and cannot be
 * null.
 */
package com.ixnerex.packages.domain.shapi;

import java.io.Serializable;

public class RatingScore implements Serializable {

    private static final long serialVersionUID = 1L;

    private float points;

    public float getPoints() {
        return points;
    }

    public void setPoints(float points) {
        this.points = points;
    }
}
