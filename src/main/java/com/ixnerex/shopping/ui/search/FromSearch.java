/*
 * Model contract for the origin side of a search, read and written by
 * FromAndDestinationSearchView: code, internal and group ids, name, country, airport flag and, for
 * airports, the city name and code.
 */
package com.ixnerex.shopping.ui.search;

public interface FromSearch {
	
	public void setFromName(String name);

	void setFromId(String fromId);

	String getFromId();

	void setFromOid(String oid);

	void setFromGid(String gid);

	void setFromCountryId(String countryId);

	String getFromCountryId();

	String getFromAirportCityCode();

	void setFromAirportCityCode(String cityCode);

	String getFromAirportCityName();

	void setFromAirportCityName(String AirportCityName);

	void setFromIsAirport(boolean airport);

	boolean isFromAirport();

	String getFromName();

	String getFromGid();

	String getFromOid();	
}
