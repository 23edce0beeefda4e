/*
 * A serializable dialog content holder with a code, a title and a description. It only stores the
 * code it is linked by and does not check that a banner with that code exists.
 */
package com.ixnerex.cars.domain;

import java.io.Serializable;

/**
 * The dialog that opens from a results banner with the same code.
 */
public class CarModal implements Serializable {

    private static final long serialVersionUID = 3299257395394919556L;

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
