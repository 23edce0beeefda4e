package com.ixnerex.hotels.domain;

import java.io.Serializable;

/**
 * One bed layout a room offers: the choice sent back at booking and its description. Spinners
 * show it through toString, so that gives the description.
 */
public class BedOption implements Serializable {

    private static final long serialVersionUID = 4270145627611850321L;

    private String choice;

    private String description;

    public String getChoice() {
        return choice;
    }

    public void setChoice(String choice) {
        this.choice = choice;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }
}
