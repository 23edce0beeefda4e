/*
 * A serializable holder of four strings describing how a car is collected. It has no logic, so
 * each value stays exactly as set and may be null.
 */
package com.ixnerex.cars.domain;

import java.io.Serializable;

/**
 * How the car is collected at an office (in the terminal, shuttle, ...). The code picks the icon.
 */
public class CarPickUpInfo implements Serializable {

    private static final long serialVersionUID = 296586859191684908L;

    private String code;

    /**
     * Name and title are separate fields with no rule tying them together; each is stored as
     * received.
     */
    private String name;

    private String title;

    private String description;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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
