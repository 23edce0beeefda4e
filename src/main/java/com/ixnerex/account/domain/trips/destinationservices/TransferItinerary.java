/*
 * Serializable holder for a pair of transfer schedules, one for the origin and one for the
 * destination, plus a type string. It only stores these values; nothing here relates the two
 * schedules or checks the type.
 */
package com.ixnerex.account.domain.trips.destinationservices;

import java.io.Serializable;

public class TransferItinerary implements Serializable {

    private static final long serialVersionUID = 6878403672248402619L;

    /**
     * Kept as a raw string, with no enum or validation applied.
     */
    private String type;

    private TransferSchedule origin;

    private TransferSchedule destination;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public TransferSchedule getOrigin() {
        return origin;
    }

    public void setOrigin(TransferSchedule origin) {
        this.origin = origin;
    }

    public TransferSchedule getDestination() {
        return destination;
    }

    public void setDestination(TransferSchedule destination) {
        this.destination = destination;
    }

}
