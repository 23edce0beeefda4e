/*
 * Serializable bean naming one booked hotel room; its bed options are carried as a single
 * description string rather than as a list of BedOption objects.
 */
package com.ixnerex.packages.domain.booking.hotel;

import java.io.Serializable;

public class Room implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String bedOptionsDescription;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBedOptionsDescription() {
        return bedOptionsDescription;
    }

    public void setBedOptionsDescription(String bedOptionsDescription) {
        this.bedOptionsDescription = bedOptionsDescription;
    }
}
