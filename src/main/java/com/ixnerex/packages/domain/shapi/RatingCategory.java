/*
 * Serializable score for one rating category, a display text plus float points; points is a
 * primitive, so an unset category reads 0.0, and no range is checked.
 */
package com.ixnerex.packages.domain.shapi;

import java.io.Serializable;

public class RatingCategory implements Serializable {

    private static final long serialVersionUID = 1L;

    private String text;
    private float points;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public float getPoints() {
        return points;
    }

    public void setPoints(float points) {
        this.points = points;
    }
}
