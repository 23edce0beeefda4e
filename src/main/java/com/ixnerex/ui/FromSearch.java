/*
 * Model contract for a trip's origin, read and written by the search view: id, name, country id,
 * airport flag and airport city details.
 */
package com.ixnerex.ui;

public interface FromSearch {
  String getFromId();

  void setFromId(String fromId);

  String getFromName();

  void setFromName(String fromName);

  String getFromCountryId();

  void setFromCountryId(String fromCountryId);

  void setFromIsAirport(boolean isAirport);

  void setFromAirportCityName(String name);

  boolean IsFromAirport();

  String getFromAirportCityName();

  String getFromAirportCityCode();

  void setFromAirportCityCode(String code);
}
