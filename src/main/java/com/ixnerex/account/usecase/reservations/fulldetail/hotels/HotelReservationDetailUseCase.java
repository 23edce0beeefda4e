/*
 * Fetches a hotel reservation through the reservation service, then attaches a fresh transaction
 * timeline for that reservation.
 */
package com.ixnerex.account.usecase.reservations.fulldetail.hotels;

import android.support.annotation.WorkerThread;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.domain.reservations.fulldetail.IReservation;
import com.ixnerex.account.domain.reservations.fulldetail.hotels.HotelReservation;
import com.ixnerex.account.domain.reservations.fulldetail.hotels.TransactionTimeline;
import com.ixnerex.account.usecase.reservations.fulldetail.AbstractReservationDetailUseCase;
import com.ixnerex.commons.java.http.cache.CachingStrategy;

import java.util.Date;

public class HotelReservationDetailUseCase extends AbstractReservationDetailUseCase {

    @Override
    @WorkerThread
    public IReservation getReservation(CachingStrategy cachingStrategy) {
        HotelReservation reservation = AccountAppModule.get().getReservationApiService().getSelfserviceHotel(getTransactionId(), cachingStrategy);
        // The reservation's transaction code fills both of the first two arguments. The timeline
        // bypasses the cache regardless of the strategy given, and uses the product type set on
        // this use case.
        TransactionTimeline transactionTimeline = AccountAppModule.get().getTransactionTimelineService().getAftersaleTransactionTimeline(reservation.getTransactionCode(), reservation.getTransactionCode(), CachingStrategy.NO_CACHE, getProductType());
        // Stamps the timeline with the current time, so it records when this fetch happened.
        transactionTimeline.setLastUpdateDate(new Date());
        reservation.setTransactionTimeline(transactionTimeline);
        return reservation;
    }

}
