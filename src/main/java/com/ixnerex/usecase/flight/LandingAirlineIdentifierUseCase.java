/*
 * Looks up an airline from a free-text description. setAirlineToIdentify supplies the text,
 * execution asks the mobile API service for the matching airline, and getAirline returns it, which
 * is null before execution.
 */
package com.ixnerex.usecase.flight;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.core.domain.flight.Airline;

public class LandingAirlineIdentifierUseCase extends DefaultAbstractUseCase {

    private static final long serialVersionUID = 6346373671297692977L;

    private String airlineToIdentify;

    private Airline airline;

    @Override
    protected void doExecute() {
        airline = AndroidApplication.getMobileApiService().getAirlineByDescription(airlineToIdentify);
    }

    public void setAirlineToIdentify(String airlineToIdentify) {
        this.airlineToIdentify = airlineToIdentify;
    }

    public Airline getAirline() {
        return airline;
    }

}
