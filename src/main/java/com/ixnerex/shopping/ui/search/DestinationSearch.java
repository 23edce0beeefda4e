/*
 * Model contract for the destination side of a search, read and written by
 * FromAndDestinationSearchView: code, internal and group ids, name, country, airport flag and, for
 * airports, the city name and code.
 */
package com.ixnerex.shopping.ui.search;

public interface DestinationSearch {
	
	public void setDestinationName(String destinationName);

	/**
	 * FromAndDestinationSearchView sets this and setDestinationId to the same autocomplete code
	 * when a destination is picked.
	 */
	public void setFirstDestinationId(String destinationId);

	public void setDestinationOid(String readServerString);

	public void setDestinationId(String readServerString);

	public void setDestinationCountryId(String readServerString);

	public String getDestinationId();

	public void setDestinationGid(String destinationGid);

	public String getDestinationGid();

	public String getDestinationAirportCityCode();

	public void setDestinationAirportCityCode(String cityCode);

	public String getDestinationAirportCityName();
	
	public String getDestinationName();

	public void setDestinationAirportCityName(String cityName);

	public void setDestinationIsAirport(boolean isAirport);

	public String getDestinationCountryId();

	public String getDestinationOid() ;
	
}
