/*
 * Supplies what every flight search shares: passenger counts built from an adult count and a list
 * of minors, sorting and currency filter values, a search type, an airport flag for the
 * destination and the allowed departure date range. The configuration constructor computes that
 * range through updateRangeDates before storing the search type. updateWith copies passengers from
 * another search by cloning each minor. Subclasses provide origin, destination, dates and trip
 * type through the abstract methods, which getDestinationIdForFilter reads.
 */
package com.ixnerex.flights.domain;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.repository.Entity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.insurance.domain.IInsuranceDestinationSearch;
import com.ixnerex.shopping.api.domain.search.ISearch;
import com.ixnerex.shopping.domain.currencies.CurrencyFilterValue;
import com.ixnerex.shopping.domain.places.City;
import com.ixnerex.shopping.domain.sorting.SortingValue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class FlightSearchBase extends Entity implements IInsuranceDestinationSearch, ISearch
{
    private static final int DEFAULT_FLIGHT_ADULT_COUNT = 1;
    /**
     * Number of days after today that the latest allowed departure date falls.
     */
    public static final int LIMIT_DAYS_TO_VALIDATE = 329;

    private static final long serialVersionUID = -1550946234240149640L;

    /**
     * A new search starts with one adult and an empty list of minors.
     */
    private Integer adultCount = DEFAULT_FLIGHT_ADULT_COUNT;
    private List<Minor> minors = new ArrayList<Minor>( );

    private SortingValue sortingValue;
    private CurrencyFilterValue currencyValue;
    protected FlightSearchType searchType;
    private Date minDepartureDate;
    private Date maxDepartureDate;
    private City firstDestinationCity;
    private boolean destinationIsAirport;

    public FlightSearchBase( )
    {

    }

    public FlightSearchBase( CurrentConfiguration currentConfiguration, FlightSearchType searchType )
    {
        updateRangeDates( currentConfiguration );
        this.searchType = searchType;
    }

    public Integer getAdultCount( )
    {
        return adultCount;
    }

    public void setAdultCount( Integer adultCount )
    {
        this.adultCount = adultCount;
    }

    public Integer getMinorCount( )
    {
        // Counts every minor in the list, whatever its age range.
        return minors.size( );
    }

    public Integer getChildrenCount( )
    {
        // Range 3 is not counted here; getTotalAdultCount counts it among adults instead.
        int count = 0;
        for ( Minor minor : minors )
        {
            // Age ranges 1 and 2 count as children
            if ( minor.getAgeRange( ).intValue( ) == 1
                    || minor.getAgeRange( ).intValue( ) == 2 )
            {
                count++;
            }
        }

        return count;
    }

    public Integer getInfantCount( )
    {
        return Minor.getInfantCount( minors );
    }

    public int getTotalAdultCount( )
    {
        // Example: 2 adults plus minors in ranges 3 and 1 give 3, since only range 3 adds to the
        // adult count.
        int count = adultCount;
        for ( Minor minor : minors )
        {
            // Minors in age range 3 are counted as adults
            if ( minor.getAgeRange( ).intValue( ) == 3 )
            {
                count = count + 1;
            }
        }
        return count;
    }

    public List<Minor> getMinors( )
    {
        // Returns the list itself, so changes made by callers alter this search's minors.
        return minors;
    }

    public void setMinors( List<Minor> minors )
    {
        // Keeps the given list by reference; clearMinors and updateWith later change that same
        // list.
        this.minors = minors;
    }

    public void clearMinors( )
    {
        minors.clear( );
    }

    public SortingValue getSortingValue( )
    {
        return sortingValue;
    }

    public void setSortingValue( SortingValue sortingValue )
    {
        this.sortingValue = sortingValue;
    }

    public CurrencyFilterValue getCurrencyFilterValue( )
    {
        return currencyValue;
    }

    public void setCurrencyFilterValue( CurrencyFilterValue currencyValue )
    {
        this.currencyValue = currencyValue;
    }

    public void updateWith( FlightSearchBase flightSearch )
    {
        // Clears first, then clones each source minor, so the two searches do not share Minor
        // objects afterwards.
        clearMinors( );
        for ( Minor minor : flightSearch.getMinors( ) )
        {
            this.minors.add( minor.clone( ) );
        }
        this.setAdultCount( flightSearch.getAdultCount( ) );
    }

    public Date getMinDepartureDate( )
    {
        return minDepartureDate;
    }

    public void setMinDepartureDate( Date minDepartureDate )
    {
        this.minDepartureDate = minDepartureDate;
    }

    public Date getMaxDepartureDate( )
    {
        return maxDepartureDate;
    }

    public void setMaxDepartureDate( Date maxDepartureDate )
    {
        this.maxDepartureDate = maxDepartureDate;
    }

    public FlightSearchType getSearchType( )
    {
        return searchType;
    }

    public void setSearchType( FlightSearchType searchType )
    {
        this.searchType = searchType;
    }

    public City getFirstDestinationCity( )
    {
        return firstDestinationCity;
    }

    public void setFirstDestinationCity( City firstDestinationCity )
    {
        this.firstDestinationCity = firstDestinationCity;
    }

    public boolean isDestinationAirport( )
    {
        return destinationIsAirport;
    }

    public void setDestinationIsAirport( boolean destinationIsAirport )
    {
        this.destinationIsAirport = destinationIsAirport;
    }

    public String getDestinationIdForFilter( )
    {
        String destinationIdForFilter = null;
        // A multiple-destination trip has no single destination to filter on, so the result is
        // null.
        if ( !TripType.MULTIPLE_DESTINATION.equals( getTripType( ) ) )
        {
            destinationIdForFilter = getDestinationId( );
        }
        return destinationIdForFilter;
    }

    public void updateRangeDates( CurrentConfiguration currentConfiguration )
    {
        // Only the maximum is counted from today at midnight; the minimum comes straight from the
        // configuration's flight anticipation date.
        Date now = DateUtils.truncateTime( DateUtils.now( ) );
        this.minDepartureDate = currentConfiguration.getMinAnticipationForProduct( ProductType.FLIGHT );
        // Example: with LIMIT_DAYS_TO_VALIDATE at 329, the latest departure date is today plus 329
        // days.
        this.maxDepartureDate = DateUtils.addDays( now, LIMIT_DAYS_TO_VALIDATE );
    }

    public Integer getTotalPassengersCount( )
    {
        // Adults with range-3 minors, plus range 1 and 2 children, plus the infants counted by
        // Minor.getInfantCount; range-3 minors count once, through getTotalAdultCount.
        return getTotalAdultCount( ) + getChildrenCount( ) + getInfantCount( );
    }

    /**
     * Supplied by subclasses; getDestinationIdForFilter relies on getTripType and
     * getDestinationId.
     */
    public abstract String getFromId( );

    public abstract Boolean isDomestic( CurrentConfiguration currentConfiguration );

    public abstract String getDestinationId( );

    public abstract Date getDepartureDate( );

    public abstract Date getBackDate( );

    public abstract TripType getTripType( );

    public abstract String getFirstDestinationCityId( );
}
