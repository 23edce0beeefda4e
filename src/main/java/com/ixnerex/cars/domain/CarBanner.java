package com.ixnerex.cars.domain;

import java.io.Serializable;

/**
 * A banner shown in the car results list; its code ties it to the modal that opens on tap.
 */
public class CarBanner implements Serializable {

    private static final long serialVersionUID = 319134661677937138L;

    private String code;

    private String title;

    private String description;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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
