/*
 * Splits destination deals into a domestic list and an international list; both start as empty
 * ArrayLists, so the getters return a non-null list until a setter replaces it.
 */
package com.ixnerex.domain.flight.deals;

import java.util.ArrayList;
import java.util.List;

public class FlightDailyDealsGroup
{

    private List<FlightDestinationDeal> domestic = new ArrayList<FlightDestinationDeal>();

    private List<FlightDestinationDeal> international = new ArrayList<FlightDestinationDeal>();

    public List<FlightDestinationDeal> getDomestic()
    {
        return domestic;
    }

    public void setDomestic( List<FlightDestinationDeal> domestic )
    {
        this.domestic = domestic;
    }

    public List<FlightDestinationDeal> getInternational()
    {
        return international;
    }

    public void setInternational( List<FlightDestinationDeal> international )
    {
        this.international = international;
    }

}
