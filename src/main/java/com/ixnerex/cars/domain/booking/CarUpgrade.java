/*
 * Carries the message text of an upgrade as one serializable field with a getter and setter.
 */
package com.ixnerex.cars.domain.booking;

import java.io.Serializable;

/**
 * A free upgrade offered with a rental.
 */
public class CarUpgrade implements Serializable {

    private static final long serialVersionUID = 2799849898959410554L;

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
