/*
 * A plain serializable holder of three display strings, with no logic of its own.
 */
package com.ixnerex.cars.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The texts of a cross-selling banner: title, description and the remaining days of the offer.
 */
public class CarBannerTexts implements Serializable {

    private static final long serialVersionUID = 1020411244617930632L;

    private String title;

    private String description;

    /**
     * Bound to the JSON key remaining_days and kept as a string, so the value is stored as sent,
     * with no number parsing.
     */
    @JsonProperty("remaining_days")
    private String remainingDays;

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

    public String getRemainingDays() {
        return remainingDays;
    }

    public void setRemainingDays(String remainingDays) {
        this.remainingDays = remainingDays;
    }

}
