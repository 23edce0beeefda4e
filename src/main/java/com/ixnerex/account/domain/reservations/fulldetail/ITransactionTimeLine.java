package com.ixnerex.account.domain.reservations.fulldetail;

import com.ixnerex.account.domain.reservations.fulldetail.flights.FlightFullReservationStateColor;
import com.ixnerex.core.domain.ProductType;

import java.io.Serializable;
import java.util.Date;

/**
 * Where a reservation stands in its purchase process.
 */
public interface ITransactionTimeLine extends Serializable {

    FlightFullReservationStateColor getState();

    /**
     * String resource describing the state for the given product.
     */
    int getReservationDescription(ProductType productType);

    int getBackgroundResId();

    Date getLastUpdateDate();

    boolean hasReservationState(FlightFullReservationStateColor state);

    boolean isCanceled();

    boolean isRefreshable();
}
