package com.ixnerex.cars.domain;

import java.io.Serializable;

/**
 * The discount of an offer, as the message shown on its ribbon.
 */
public class CarDiscount implements Serializable {

    private static final long serialVersionUID = 1970353410075927930L;

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
