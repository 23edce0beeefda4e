/*
 * Fetches the daily flight deals for an origin airport in a given currency and collects the ones
 * whose API data is valid. setFrom and setCurrency should be called before execution. Domestic
 * deals are added before international ones, and each deal decides itself whether it joins the
 * list. The list is never cleared, so another execution appends to the earlier results.
 */
package com.ixnerex.usecase.flight;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.domain.flight.deals.FlightDailyDealsGroup;
import com.ixnerex.domain.flight.deals.FlightDestinationDeal;

import java.util.ArrayList;
import java.util.List;

public class FlightDailyDealsUseCase extends DefaultAbstractUseCase {

    private static final long serialVersionUID = 8180091736974191217L;

    private String from;
    private Currency currency;
    /**
     * Starts empty and is returned directly by getFlightDestinationDeals, so callers see deals
     * added by later executions.
     */
    private List<FlightDestinationDeal> destinations = new ArrayList<FlightDestinationDeal>();

    @Override
    protected void doExecute() {
        final FlightDailyDealsGroup destinationGroup = AndroidApplication.getFlightsApiService().getFlightDailyDeals(from, currency);
        for (FlightDestinationDeal destination : destinationGroup.getDomestic()) {
            // The deal is given the shared list and adds itself to it only when its data passes
            // its own check.
            destination.addDestinationIfApiDataIsValid(destinations);
        }
        for (FlightDestinationDeal destination : destinationGroup.getInternational()) {
            destination.addDestinationIfApiDataIsValid(destinations);
        }
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String airportCode) {
        this.from = airportCode;
    }

    public List<FlightDestinationDeal> getFlightDestinationDeals() {
        return this.destinations;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

}
