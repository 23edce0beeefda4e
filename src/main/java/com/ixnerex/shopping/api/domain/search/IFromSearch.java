/*
 * Origin side of a product search, mirroring IDestinationSearch field by field, including the
 * airport flag.
 */
package com.ixnerex.shopping.api.domain.search;

public interface IFromSearch {
    
    String getFromId();
    String getFromName();
    String getFromGid();
    String getFromOid();
    String getFromCountryId();
    String getFromAirportCityCode();
    String getFromAirportCityName();
    boolean isFromAirport();

}
