/*
 * Pairs a city with its list of flight daily deals and treats the first deal as the best price.
 * addDestinationIfApiDataIsValid decides whether this destination joins a caller's list. It needs
 * a best price, a city not yet in the list, and either both bound dates or some other available
 * dates.
 */
package com.ixnerex.domain.flight.deals;

import com.ixnerex.domain.places.City;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FlightDestinationDeal
    implements Serializable
{
    private static final long serialVersionUID = 50296012703523076L;
    
    private List<FlightDailyDeals> bestPrices = new ArrayList<FlightDailyDeals>();

    private City city;

    /**
     * Returns null for an empty list, so the private helpers below may only run after this has
     * been checked.
     */
    public FlightDailyDeals getBestPrice()
    {
        return !bestPrices.isEmpty() ? bestPrices.get( 0 ) : null;
    }

    public void setBestPrices( List<FlightDailyDeals> bestPrices )
    {
        this.bestPrices = bestPrices;
    }

    public City getCity()
    {
        return city;
    }

    public void setCity( City city )
    {
        this.city = city;
    }
    
    private void addBoundAtFirstPlaceOfAvalableDates() {
        // Puts the best price's own inbound/outbound pair first among its other dates, so that
        // list then holds every date pair; this changes the FlightDailyDeals object itself.
        getBestPrice().getOtherAvailableDates().add(0, new FlightDailyDeals.FlightAvailableDate(getBestPrice().getInboundDate(), getBestPrice().getOutboundDate()));
    }

    private boolean hasInAndOutBound() {
        return getBestPrice().getInboundDate() != null && getBestPrice().getOutboundDate() != null;
    }
    
    /**
     * For example, a deal with both dates has its pair prepended and is added; a deal with no
     * dates but two other dates is added unchanged; a deal with neither is skipped.
     */
    public void addDestinationIfApiDataIsValid(List<FlightDestinationDeal> destinations) {
        if (getBestPrice() != null && !hasAlreadyCity(destinations)) {
            if (hasInAndOutBound()) {
                addBoundAtFirstPlaceOfAvalableDates();
                destinations.add(this);
            } else if (!getBestPrice().getOtherAvailableDates().isEmpty()) {
                destinations.add(this);
            }
        }
    }
    
    private boolean hasAlreadyCity(List<FlightDestinationDeal> destinations) {
        for (FlightDestinationDeal destination : destinations) {
            // Cities are matched with City.equals against each entry already in the list.
            if (destination.getCity().equals(getCity()))
                return true;
        }
        return false;
    }
}
