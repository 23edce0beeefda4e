/*
 * Fetches a flight reservation's full detail from the flights after-sale service, keyed by the
 * transaction id and social id.
 */
package com.ixnerex.account.usecase.reservations.fulldetail.flights;

import android.support.annotation.WorkerThread;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.domain.reservations.fulldetail.AbstractFullDetailReservation;
import com.ixnerex.account.usecase.reservations.fulldetail.AbstractReservationDetailUseCase;
import com.ixnerex.commons.java.http.cache.CachingStrategy;

public class FlightFullDetailReservationUseCase extends AbstractReservationDetailUseCase {

    @Override
    @WorkerThread
    public AbstractFullDetailReservation getReservation(CachingStrategy cachingStrategy) {
        // The caching strategy is not passed on. The social id may be null for an anonymous user
        // unless it was set beforehand.
        return AccountAppModule.get().getFlightsAftersaleApiService().getFlightReservationDetail(getTransactionId(), getSocialId());
    }

}
