/*
 * Serializable bean pairing a bed choice with its description text for a booked hotel room; both
 * fields are plain strings that stay null until set.
 */
package com.ixnerex.packages.domain.booking.hotel;

import java.io.Serializable;

public class BedOption implements Serializable {

    private static final long serialVersionUID = 1L;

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
}
