/*
 * A plain serializable pair of from/to strings for one range; nothing here parses, orders or
 * checks them.
 */
package com.ixnerex.cars.domain;

import java.io.Serializable;

/**
 * One opening-hours range of an office, as display strings.
 */
public class CarBusinessHour implements Serializable {

    private static final long serialVersionUID = 137811855919226969L;

    private String from;

    private String to;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

}
