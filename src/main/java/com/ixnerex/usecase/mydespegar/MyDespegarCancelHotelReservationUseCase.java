/*
 * Sends a hotel reservation cancellation to the mobile API, using a transaction id and a hash
 * supplied through setters, and stores the service's response.
 */
package com.ixnerex.usecase.mydespegar;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.account.domain.reservations.fulldetail.hotels.CancelReservationResponse;

public class MyDespegarCancelHotelReservationUseCase extends DefaultAbstractUseCase {

    private static final long       serialVersionUID = 8193016836961327934L;
    private String                  hash;
    private String                  idTransaction;
    private CancelReservationResponse response;

    public CancelReservationResponse getResponse() {
        return response;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setIdTransaction(String idTransaction) {
        this.idTransaction = idTransaction;
    }

    @Override
    protected void doExecute() {
        // Both setters must be called before execution, and the response stays null until this
        // call returns.
        response = AndroidApplication.getMobileApiService().sendCancelReservation(idTransaction, hash);
    }
}
