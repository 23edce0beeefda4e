/*
 * An insurance product of a trip, kept in the trip's destination services list and read with a
 * coverage start and end date. It reports INSURANCE both as its destination service product type
 * and as its reservation type, the latter being what Trip filters on.
 */
package com.ixnerex.account.domain.trips.destinationservices;

import com.ixnerex.account.domain.trips.ReservationType;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public class InsuranceReservation extends AbstractDestinationServicesReservation {

    private static final long serialVersionUID = 2458716460766017932L;

    @JsonProperty("start_coverage")
    @JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ss'Z'", shape = JsonFormat.Shape.STRING)
    private Date startCoverage;
    @JsonProperty("end_coverage")
    @JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ss'Z'", shape = JsonFormat.Shape.STRING)
    private Date endCoverage;

    public Date getStartCoverage() {
        return startCoverage;
    }

    public Date getEndCoverage() {
        return endCoverage;
    }

    @Override
    public DestinationServiceProductType getProductType() {
        return DestinationServiceProductType.INSURANCE;
    }

    @Override
    public ReservationType getReservationType() {
        return ReservationType.INSURANCE;
    }

    @Override
    public Date getDateToSort() {
        // Its timeline position is the coverage start; a missing start_coverage gives null as the
        // sort date.
        return startCoverage;
    }
}
