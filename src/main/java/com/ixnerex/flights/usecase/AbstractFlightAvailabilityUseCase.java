/*
 * Declares the contract for a flight availability search use case on top of
 * BaseMapiMultiResponseUseCase. Callers set the search, search type, configuration and an optional
 * preloaded availability before running it. Afterwards they read the result clusters, counts,
 * lowest fare, currency, last-page flag and expiration. clear() resets the accumulated state
 * between searches.
 */
package com.ixnerex.flights.usecase;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.IBaseFlightAvailability;
import com.ixnerex.shopping.analytics.SearchType;
import com.ixnerex.shopping.usecase.BaseMapiMultiResponseUseCase;

import java.util.List;

public abstract class AbstractFlightAvailabilityUseCase extends BaseMapiMultiResponseUseCase {
    
    public abstract FlightSearchBase getFlightSearchBase();    

    public abstract void setSearchType(SearchType searchType);

    public abstract List<? extends IBaseFlightAvailability> getFlightAvailabilitiesClusters();

    public abstract int getTotalFlightsCount();

    public abstract Long getLowestFareAmount();

    public abstract String getCurrencyCode();

    public abstract void setFlightSearchBase(FlightSearchBase flightSearchBase);

    /**
     * Returns a Boolean object rather than a primitive, so callers that unbox it must be able to
     * rely on implementations never returning null.
     */
    public abstract Boolean isLastPage();
    
    public abstract Long getItineraryExpiration();

    public abstract void clear();

    public abstract void setCurrentConfiguration(CurrentConfiguration currentConfiguration);
    
    public abstract void setSingleFlightAvailability(IBaseFlightAvailability singleFlightAvailability);
}
