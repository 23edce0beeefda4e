/*
 * Fallback subtype that Jackson builds when product_type is missing or not recognised. It keeps
 * the shared base fields but reports UNKNOWN and supplies neither a sort date nor a reservation
 * type.
 */
package com.ixnerex.account.domain.trips.destinationservices;

import com.ixnerex.account.domain.trips.ReservationType;

import java.util.Date;

public class UnkownDestinationServiceReservation extends AbstractDestinationServicesReservation {

    private static final long serialVersionUID = -8548754606953581553L;

    @Override
    public DestinationServiceProductType getProductType() {
        return DestinationServiceProductType.UNKNOWN;
    }

    @Override
    public Date getDateToSort() {
        return null;
    }

    @Override
    public ReservationType getReservationType() {
        // Returns null rather than a ReservationType, so any code that branches on the type must
        // handle null.
        return null;
    }
}
