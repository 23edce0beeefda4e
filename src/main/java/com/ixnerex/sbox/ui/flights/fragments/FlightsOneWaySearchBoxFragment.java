/*
 * One-way flight search box: it disables the return date on the distribution picker, gets a
 * one-way presenter from the factory and sends any picked calendar date to route 0 as its date.
 * Only the departure error is cleared.
 */
package com.ixnerex.sbox.ui.flights.fragments;

import android.os.Bundle;
import android.view.View;

import com.ixnerex.sbox.R;
import com.ixnerex.sbox.domain.TripType;
import com.ixnerex.sbox.ui.BaseContract;
import com.ixnerex.sbox.ui.flights.AbstractFlightsSimpleSearchBoxFragment;
import com.ixnerex.sbox.ui.flights.contracts.FlightsOneWaySearchBoxContract;

import java.util.Date;

public class FlightsOneWaySearchBoxFragment extends AbstractFlightsSimpleSearchBoxFragment<FlightsOneWaySearchBoxContract.Presenter>
        implements FlightsOneWaySearchBoxContract.View {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDistributionPicker().setReturnDateEnabled(false);
    }

    @Override
    protected void clearDateErrors() {
        clearDepartureError();
    }

    @Override
    protected int getDateErrorMessage() {
        // Gives 0 when no message applies. Of the bits in 56 (8, 16 and 32) only 8 is mapped here,
        // so the other date flags produce no one-way message.
        return (isFlagInMask(56) && isFlagSet(8))
                ? R.string.sboxErrorEmptyDateDeparture : 0;
    }

    @Override
    protected TripType getTripType() {
        return TripType.ONEWAY;
    }

    @Override
    protected void createPresenter(BaseContract.BaseState presenterState) {
        getFlightsSearchboxPresenterFactory().createOneWayPresenter(this, presenterState);
    }

    @Override
    protected void onDateRequestResult(Date date) {
        getPresenter().changeRouteDate(0, date);
    }
}
