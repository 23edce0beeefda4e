package com.ixnerex.flights.domain.booking;

import java.io.Serializable;

/**
 * An entry requirement of the destination (visa, vaccines, ...) that checkout and the thanks
 * screen show: a title and its description, which may hold simple HTML.
 */
public class LocationRequirement implements Serializable {

    private static final long serialVersionUID = -4017251466381962744L;

    private String title;

    private String description;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
