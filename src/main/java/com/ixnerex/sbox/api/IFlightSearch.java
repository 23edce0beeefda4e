/*
 * Describes an external flight search used to prefill the search box. It holds the trip kind,
 * departure and return dates, adult count and minor ages, and the identifiers, names and country
 * ids of the origin and destination.
 */
package com.ixnerex.sbox.api;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public interface IFlightSearch extends Serializable {

    boolean isRoundTrip();

    Date getDepartureDate();

    Date getReturnDate();

    List<Integer> getMinorAges();

    Integer getAdultCount();

    String getOriginOid();

    String getOriginId();

    String getOriginName();

    String getOriginCountryId();

    String getDestinationOid();

    String getDestinationId();

    String getDestinationName();

    String getDestinationCountryId();


}
