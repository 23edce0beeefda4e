/*
 * Error dialog strategy that keeps a flight search and, on the positive button, restarts the
 * flight list for that search through FlightListActivity.startWithClearTop.
 */
package com.ixnerex.flights.ui;

import android.app.Activity;

import com.ixnerex.commons.exception.ErrorDialogStrategy;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.domain.FlightSearchBase;

public class FlightBookingDVaultFatalErrorDialogStrategy implements ErrorDialogStrategy {

    private static final long serialVersionUID = -7450102720582872506L;

    private FlightSearchBase flightSearchBase;
    private CurrentConfiguration currentConfiguration;

    public FlightBookingDVaultFatalErrorDialogStrategy(FlightSearchBase flightSearchBase, CurrentConfiguration currentConfiguration) {
        this.flightSearchBase = flightSearchBase;
        this.currentConfiguration = currentConfiguration;
    }

    @Override
    public void onPositiveClick(Activity activity) {
        FlightListActivity.startWithClearTop(activity, flightSearchBase);
    }
}
