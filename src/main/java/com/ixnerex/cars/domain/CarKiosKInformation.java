package com.ixnerex.cars.domain;

import java.io.Serializable;

/**
 * A note about the rental kiosk at the pick-up place, shown among the extras of an offer.
 */
public class CarKiosKInformation implements Serializable {

    private static final long serialVersionUID = 427840195184628052L;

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
