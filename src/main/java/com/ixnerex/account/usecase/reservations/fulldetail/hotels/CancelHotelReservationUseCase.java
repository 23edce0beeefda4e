/*
 * Sends the cancellation for idTransaction with the accepted hash and keeps the reply for
 * getResponse. Both setters are meant to be called before the run.
 */
package com.ixnerex.account.usecase.reservations.fulldetail.hotels;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.cache.AccountCache;
import com.ixnerex.account.domain.reservations.fulldetail.hotels.CancelReservationResponse;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;

/**
 * Cancels a hotel reservation with the penalty hash the user accepted. Cached reservations are
 * dropped so the detail shows the new state.
 */
public class CancelHotelReservationUseCase extends DefaultAbstractUseCase {

    private static final long serialVersionUID = -4116349585101434217L;

    private String idTransaction;
    private String hash;
    /**
     * Null until a run completes the API call.
     */
    private CancelReservationResponse response;

    @Override
    protected void doExecute() {
        response = AccountAppModule.get().getReservationApiService().sendCancelReservation(idTransaction, hash);
        // Runs only when sendCancelReservation returns without throwing, so a failed call leaves
        // the cached reservations in place.
        AbstractApplication.get().cleanHttpCache(AccountCache.RESERVATIONS);
    }

    public void setIdTransaction(String idTransaction) {
        this.idTransaction = idTransaction;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public CancelReservationResponse getResponse() {
        return response;
    }
}
