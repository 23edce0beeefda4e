package com.ixnerex.ticketstours.domain;

import java.io.Serializable;

/**
 * Banner text for the activities a point of interest includes.
 */
public class ActivitiesPoi implements Serializable {

    private static final long serialVersionUID = 1L;

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
