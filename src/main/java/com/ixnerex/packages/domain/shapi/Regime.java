/*
 * Serializable meal plan bean with an id, a text and a description; all three are independent
 * strings, and the class is a separate type from the booking MealPlan even though their fields
 * overlap.
 */
package com.ixnerex.packages.domain.shapi;

import java.io.Serializable;

/**
 * Meal plan of the stay.
 */
public class Regime implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String text;
    private String description;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
