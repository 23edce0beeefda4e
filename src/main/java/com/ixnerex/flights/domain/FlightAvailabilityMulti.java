/*
 * Holds a multi-route flight availability result: a list of routes plus an optional wishlist id,
 * layered on the fields inherited from BaseFlightAvailability. The routes are read by the methods
 * that copy them into a list of IRoute, gather airlines, look up the itinerary id and attach
 * baggage, so setRoutes must run before any of these. The itinerary id is looked up in the
 * inherited booking-info map under a key with one "0" per route.
 */
package com.ixnerex.flights.domain;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.collections.Sets;
import com.ixnerex.flights.api.domain.AbstractBaggage;
import com.ixnerex.flights.api.domain.IAirline;
import com.ixnerex.flights.api.domain.IItinerary;
import com.ixnerex.flights.api.domain.IRoute;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Date;
import java.util.List;
import java.util.Set;

public class FlightAvailabilityMulti extends BaseFlightAvailability
{
    private static final long serialVersionUID = 4173393072069763932L;

    /**
     * Stored by reference in setRoutes and read without a null check, so a null list makes
     * getRoutes, getAirlines, getItineraryId and addBaggageInformation throw NullPointerException.
     */
    private List<Route> routes;

    /**
     * Left out of Jackson serialization; only the no-argument getWishlistId returns it.
     */
    @JsonIgnore
    private String wishlistId;

    @Override
    public List<IRoute> getRoutes( )
    {
        // Copies into a new list so a List<Route> can be returned as List<IRoute>; adding to or
        // removing from the returned list leaves the routes field unchanged.
        List<IRoute> tmpRoutes = Lists.<IRoute>newArrayList( );
        for ( Route each : routes )
        {
            tmpRoutes.add( each );
        }
        return tmpRoutes;
    }

    @Override
    public IItinerary getItinerary( Integer outboundChoice, Integer inboundChoice )
    {
        return null;
    }

    @Override
    public boolean hasInboundRoutes( )
    {
        return false;
    }

    @Override
    public boolean hasOutboundRoutes( )
    {
        return false;
    }

    @Override
    public List<? extends IRoute> getOutboundRoutes( )
    {
        return null;
    }

    @Override
    public List<? extends IRoute> getInboundRoutes( )
    {
        return null;
    }

    @Override
    public Date getOutboundDepartureDateTime( )
    {
        return null;
    }

    @Override
    public Date getInboundDepartureDateTime( )
    {
        return null;
    }

    @Override
    public String getWishlistId( Integer outboundChoice, Integer inboundChoice )
    {
        return null;
    }

    @Override
    public double getAdultBase( )
    {
        // Depends on the inherited price detail being set; a null price detail throws here.
        return getPriceDetail( ).getAdultBase( );
    }

    public void setRoutes( List<Route> routes )
    {
        this.routes = routes;
    }

    public Set<? extends IAirline> getAirlines( )
    {
        // A LinkedHashSet keeps first-seen order across routes and drops repeats, e.g. routes with
        // airlines {A, B} and {B, C} give A, B, C.
        Set<IAirline> airlines = Sets.<IAirline>newLinkedHashSet( );
        for ( Route each : routes )
        {
            airlines.addAll( each.getAirlines( ) );
        }
        return airlines;
    }

    public void setWishlistId( String wishlistId )
    {
        this.wishlistId = wishlistId;
    }

    public String getWishlistId( )
    {
        return wishlistId;
    }

    @Override
    public String getItineraryId( Integer outboundChoice, Integer inboundChoice )
    {
        String itineraryIdKey;
        String itineraryId = "";
        // Without a booking-info map the method returns the empty string, not null.
        if ( getBookingInfoMap( ) != null )
        {
            // Key has the form "0_0_..._0", one "0" per route
            StringBuffer outputBuffer = new StringBuffer( routes.size( ) + ( routes.size( ) - 1 ) );
            // Capacity above is n ones plus n-1 separators, e.g. 3 routes give "0_0_0" with
            // capacity 5; an empty route list gives capacity -1, which makes the StringBuffer
            // constructor throw NegativeArraySizeException.
            for ( int i = 0; i < routes.size( ); i++ )
            {
                outputBuffer.append( "0" );
                // The separator goes only between entries, so the key has no trailing underscore.
                if ( i + 1 < routes.size( ) )
                {
                    outputBuffer.append( "_" );
                }
            }
            itineraryIdKey = outputBuffer.toString( );

            // The choice arguments play no part in the key; a key absent from the map leaves the
            // empty string as the result.
            if ( getBookingInfoMap( ).containsKey( itineraryIdKey ) )
            {
                itineraryId = getBookingInfoMap( ).get( itineraryIdKey ).getItineraryId( );
            }
        }
        return itineraryId;
    }

    @Override
    public String getMultiItineraryId( Integer outboundChoice, Integer inboundChoice )
    {
        // Uses the same all-zero key lookup as getItineraryId.
        return getItineraryId( outboundChoice, inboundChoice );
    }

    @Override
    public void addBaggageInformation( List<AbstractBaggage> baggages, Integer outboundChoice, Integer inboundChoice )
    {
        // Passes each route's position in the list as its index to the inherited helper; the
        // choice arguments are not used.
        for ( int i = 0; i < routes.size( ); i++ )
        {
            addBaggageInformation( routes.get( i ), baggages, i );
        }
    }

    @Override
    public boolean isUpsellingAvailable( Integer outboundChoice, Integer inboundChoice )
    {
        return false;
    }

    @Override
    public String toString( )
    {
        return "FlightAvailabilityMulti [routes=" + routes + ", wishlistId=" + wishlistId + ", getId()=" + getId( )
                + ", getCurrencyMask()=" + getCurrency( ) + ", getAdultPrice()=" + getPrice( ) + ", isFinalPrice()="
                + isFinalPrice( ) + ", getAirline()=" + getAirline( ) + ", getValidatingCarrier()="
                + getValidatingCarrier( ) + "]";
    }

    @Override
    public Boolean getNonStop( )
    {
        return false;
    }

    @Override
    public List<IAirline> getAirlineObjects( )
    {
        return null;
    }

}
