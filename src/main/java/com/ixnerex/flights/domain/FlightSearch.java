/*
 * Holds the criteria of a single flight search: origin and destination ids, names, country ids,
 * airport flags and codes, airline code, trip type and the departure and back dates. The
 * configuration constructors go through FlightSearchBase, which sets the allowed departure range
 * first, then start both dates at the minimum departure date. areDatesValid checks the dates
 * against the range of a given search, and updateWith copies another FlightSearch into this one,
 * cloning its dates and moving them into range while keeping the trip length. The back date shares
 * the departure range.
 */
package com.ixnerex.flights.domain;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.shopping.api.domain.search.IProductSearch;
import com.ixnerex.shopping.ui.search.DestinationSearch;
import com.ixnerex.shopping.ui.search.FromSearch;

import java.util.Date;

public class FlightSearch extends FlightSearchBase implements FromSearch, DestinationSearch, IProductSearch
{
    private static final long serialVersionUID = -8479399613397769060L;

    private String fromId;
    private String fromCountryId;
    private String fromOid;
    private String fromGid;
    private String fromAirportCityCode;
    private String fromAirportCityName;
    private boolean fromIsAirport;

    private String destinationId;
    private String firstDestinationCityId;
    private String destinationCountryId;
    private String destinationOid;
    private String destinationGid;
    private String destinationAirportCityCode;
    private String destinationAirportCityName;

    private String fromName;
    private String destinationName;

    private String airlineCode;
    /**
     * Defaults to ROUND_TRIP; areDatesValid accepts only ONE_WAY or ROUND_TRIP, so any other value
     * makes it return false, and a null value throws there.
     */
    private TripType tripType = TripType.ROUND_TRIP;

    private Date departureDate;
    private Date backDate;

    /**
     * Leaves both dates and the inherited date range null until setters or updateRangeDates supply
     * them.
     */
    public FlightSearch( )
    {
    }

    public FlightSearch( CurrentConfiguration currentConfiguration, FlightSearchType flightSearchType )
    {
        super( currentConfiguration, flightSearchType );
        // The super call has already set the range, so both dates start on the same minimum
        // departure date.
        this.departureDate = getMinDepartureDate( );
        this.backDate = getMinDepartureDate( );
    }

    public FlightSearch( CurrentConfiguration currentConfiguration )
    {
        this( currentConfiguration, FlightSearchType.NORMAL_SEARCH );
    }

    /**
     * The back date has no range of its own; it reuses the departure bounds.
     */
    public Date getMinBackDate( )
    {
        return getMinDepartureDate( );
    }

    public Date getMaxBackDate( )
    {
        return getMaxDepartureDate( );
    }

    public void incrementBackDateDays( int days )
    {
        // Shifts the current back date by the given days through DateUtils.addDays; a negative
        // value moves it earlier.
        setBackDate( DateUtils.addDays( getBackDate( ), days ) );
    }

    @Override
    public Boolean isDomestic( CurrentConfiguration currentConfiguration )
    {
        // Domestic only when the configuration treats both the origin and destination country ids
        // as domestic.
        return ( currentConfiguration.isDomestic( fromCountryId ) && currentConfiguration.isDomestic( destinationCountryId ) );
    }

    @Override
    public String getFromId( )
    {
        return fromId;
    }

    @Override
    public void setFromId( String _fromId )
    {
        fromId = _fromId;
    }

    @Override
    public String getFromName( )
    {
        return fromName;
    }

    @Override
    public void setFromName( String fromName )
    {
        this.fromName = fromName;
    }

    @Override
    public String getFromCountryId( )
    {
        return fromCountryId;
    }

    @Override
    public void setFromCountryId( String fromCountryId )
    {
        this.fromCountryId = fromCountryId;
    }

    @Override
    public String getDestinationId( )
    {
        return destinationId;
    }

    @Override
    public void setDestinationId( String destinationId )
    {
        this.destinationId = destinationId;
    }

    @Override
    public String getDestinationName( )
    {
        return destinationName;
    }

    public String getDestinationCityName( )
    {
        return StringUtils.getFirstToken( getDestinationName( ) );
    }

    @Override
    public void setDestinationName( String destinationName )
    {
        this.destinationName = destinationName;
    }

    @Override
    public String getDestinationCountryId( )
    {
        return destinationCountryId;
    }

    @Override
    public void setDestinationCountryId( String destinationCountryId )
    {
        this.destinationCountryId = destinationCountryId;
    }

    @Override
    public Date getDepartureDate( )
    {
        return departureDate;
    }

    public void setDepartureDate( Date departureDate )
    {
        this.departureDate = departureDate;
    }

    @Override
    public Date getBackDate( )
    {
        return backDate;
    }

    public void setBackDate( Date backDate )
    {
        this.backDate = backDate;
    }

    /**
     * Checks against the range of the search passed in, not this object's own range. Example:
     * ROUND_TRIP with departure in range and back date before departure fails the isAfter check,
     * so the result is false.
     */
    public boolean areDatesValid( FlightSearchBase flightSearchBase )
    {
        boolean valid = true;

        boolean isDepatureDateValid;
        // A null departure date counts as invalid rather than throwing.
        if ( departureDate == null || !DateUtils.isBetween( departureDate, flightSearchBase.getMinDepartureDate( ),
                                                            flightSearchBase.getMaxDepartureDate( ) ) )
        {
            isDepatureDateValid = false;
        }
        else
        {
            isDepatureDateValid = true;
        }

        boolean isBackDateValid;
        // A one-way trip passes whatever the back date holds, including null.
        if ( tripType.equals( TripType.ONE_WAY ) )
        {
            isBackDateValid = true;
        }
        else if ( tripType.equals( TripType.ROUND_TRIP ) && departureDate != null && backDate != null
                && DateUtils.isBetween( backDate, flightSearchBase.getMinDepartureDate( ), flightSearchBase.getMaxDepartureDate( ) )
                && DateUtils.isAfter( backDate, departureDate ) )
        {
            isBackDateValid = true;
        }
        else
        {
            isBackDateValid = false;
        }

        // valid starts true, so the result is true only when both checks passed.
        valid = isDepatureDateValid ? valid : false;
        valid = isBackDateValid ? valid : false;

        return valid;
    }

    @Override
    public TripType getTripType( )
    {
        return tripType;
    }

    public void setTripType( TripType tripType )
    {
        this.tripType = tripType;
    }

    public Integer getPassengersCount( )
    {
        // Counts every minor whatever its age range; a null adult count throws on unboxing.
        return getAdultCount( ) + getMinorCount( );
    }

    public Integer getTotalDays( )
    {
        // Day count from departure to back date as computed by DateUtils.differenceInDays.
        return DateUtils.differenceInDays( getDepartureDate( ), getBackDate( ) );
    }

    @Override
    public void updateWith( FlightSearchBase flightSearchBase )
    {
        // The base class first replaces the minors with clones and copies the adult count; the
        // rest runs only when the source is a FlightSearch.
        super.updateWith( flightSearchBase );
        if ( flightSearchBase instanceof FlightSearch )
        {
            FlightSearch flightSearch = ( FlightSearch ) flightSearchBase;

            // Whatever type either search had, the result is a normal search.
            searchType = FlightSearchType.NORMAL_SEARCH;

            fromId = flightSearch.fromId;
            fromName = flightSearch.fromName;
            fromCountryId = flightSearch.fromCountryId;
            destinationId = flightSearch.destinationId;
            // Set from the copied destination id, not from the source's firstDestinationCityId.
            firstDestinationCityId = destinationId;
            destinationName = flightSearch.destinationName;
            destinationCountryId = flightSearch.destinationCountryId;
            setDestinationIsAirport( flightSearch.isDestinationAirport( ) );
            fromIsAirport = flightSearch.fromIsAirport;

            // Airport city code and name are copied only when the source flags an airport;
            // otherwise this object keeps its previous values.
            if ( fromIsAirport )
            {
                fromAirportCityCode = flightSearch.fromAirportCityCode;
                fromAirportCityName = flightSearch.fromAirportCityName;
            }

            // Same rule for the destination side, keyed on the source's destination flag.
            if ( flightSearch.isDestinationAirport( ) )
            {
                destinationAirportCityCode = flightSearch.destinationAirportCityCode;
                destinationAirportCityName = flightSearch.destinationAirportCityName;
            }

            // Dates are taken only when the source has both; otherwise this object's own dates
            // stay.
            if ( flightSearch.departureDate != null && flightSearch.backDate != null )
            {
                // Cloning keeps the two searches from sharing a mutable Date.
                departureDate = ( Date ) flightSearch.departureDate.clone( );
                if ( departureDate.before( getMinDepartureDate( ) ) || departureDate.after( getMaxDepartureDate( ) ) )
                {
                    // Out of range: move to the first valid date, keeping the trip length
                    int differenceDays = DateUtils.differenceInDays( departureDate, flightSearch.backDate );
                    // Example: source departure falls before the minimum and the back date is 7
                    // days after it, so differenceDays is 7, departure becomes the minimum and
                    // back becomes minimum plus 7.
                    departureDate = getMinDepartureDate( );
                    backDate = DateUtils.addDays( departureDate, differenceDays );
                }
                else
                {
                    if ( flightSearch.backDate != null )
                    {
                        backDate = ( Date ) flightSearch.backDate.clone( );
                    }
                }
            }

            // Needs both dates non-null here, from the source or already held; a back date before
            // departure is pulled up to it.
            if ( backDate.before( departureDate ) )
            {
                // Both fields then refer to the same Date object.
                backDate = departureDate;
            }
        }
    }

    @Override
    public String getFirstDestinationCityId( )
    {
        return firstDestinationCityId;
    }

    public void setFirstDestinationCityId( String firstDestinationCityId )
    {
        this.firstDestinationCityId = firstDestinationCityId;
    }

    @Override
    public void setFirstDestinationId( String cityId )
    {
        // The interface setter stores the value in firstDestinationCityId.
        setFirstDestinationCityId( cityId );
    }

    @Override
    public void setDestinationAirportCityName( String airportCity )
    {
        this.destinationAirportCityName = airportCity;
    }

    @Override
    public String getDestinationAirportCityName( )
    {
        return destinationAirportCityName;
    }

    @Override
    public void setFromIsAirport( boolean fromIsAirport )
    {
        this.fromIsAirport = fromIsAirport;
    }

    @Override
    public boolean isFromAirport( )
    {
        return fromIsAirport;
    }

    @Override
    public void setFromAirportCityName( String fromAirport )
    {
        this.fromAirportCityName = fromAirport;
    }

    @Override
    public String getFromAirportCityName( )
    {
        return fromAirportCityName;
    }

    @Override
    public void setDestinationAirportCityCode( String airportCityCode )
    {
        this.destinationAirportCityCode = airportCityCode;
    }

    @Override
    public String getDestinationAirportCityCode( )
    {
        return destinationAirportCityCode;
    }

    @Override
    public String getDestinationOid( )
    {
        return destinationOid;
    }

    @Override
    public void setDestinationOid( String destinationOid )
    {
        this.destinationOid = destinationOid;
    }

    @Override
    public String getDestinationGid( )
    {
        return destinationGid;
    }

    @Override
    public void setDestinationGid( String destinationGid )
    {
        this.destinationGid = destinationGid;
    }

    @Override
    public void setFromAirportCityCode( String fromAirportCityCode )
    {
        this.fromAirportCityCode = fromAirportCityCode;
    }

    @Override
    public String getFromAirportCityCode( )
    {
        return fromAirportCityCode;
    }

    @Override
    public String getFromOid( )
    {
        return fromOid;
    }

    @Override
    public void setFromOid( String fromOid )
    {
        this.fromOid = fromOid;
    }

    @Override
    public String getFromGid( )
    {
        return fromGid;
    }

    @Override
    public void setFromGid( String fromGid )
    {
        this.fromGid = fromGid;
    }

    public String getAirlineCode( )
    {
        return airlineCode;
    }

    public void setAirlineCode( String airlineCode )
    {
        this.airlineCode = airlineCode;
    }

    @Override
    public Date getFromDate( )
    {
        // The FromSearch date and the departure date are the same value.
        return this.getDepartureDate( );
    }

    @Override
    public Date getToDate( )
    {
        // The back date serves as the search's end date.
        return this.getBackDate( );
    }
}
