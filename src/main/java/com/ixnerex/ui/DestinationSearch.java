/*
 * Model contract read and written by the search view for a trip's destination: id, name, country
 * id, airport flag and, for airports, the city code and name.
 */
package com.ixnerex.ui;

public interface DestinationSearch {
  String getDestinationId();

  void setFirstDestinationId(String id);

  String getDestinationName();

  void setDestinationName(String name);

  String getDestinationCountryId();

  void setDestinationCountryId(String countryId);

  void setDestinationIsAirport(boolean isAirport);

  void setDestinationId(String id);

  String getDestinationAirportCityCode();

  String getDestinationAirportCityName();

  void setDestinationAirportCityName(String name);

  void setDestinationAirportCityCode(String code);
}
