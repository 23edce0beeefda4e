/*
 * Destination side of a product search: identifiers, name, country, and an airport city code and
 * name, with a flag telling whether the destination is an airport.
 */
package com.ixnerex.shopping.api.domain.search;

public interface IDestinationSearch {

    String getDestinationId();
    String getDestinationName();
    String getDestinationGid();
    String getDestinationOid();
    String getDestinationCountryId();
    String getDestinationAirportCityCode();
    String getDestinationAirportCityName();
    boolean isDestinationAirport();
}
