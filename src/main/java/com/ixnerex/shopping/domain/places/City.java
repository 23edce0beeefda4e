/*
 * Models a city on top of Entity's id, which doubles as the ICity code. Two static factories copy
 * fields from the CityMapi and CityMapiCross forms into a new City. The image URL helpers build a
 * picture query from the internal id, tagged by whether the city is an airport.
 */
package com.ixnerex.shopping.domain.places;

import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.commons.repository.Entity;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.domain.configuration.ICity;
import com.ixnerex.shopping.domain.commons.CityMapiCross;

public class City extends Entity implements ICity {

	private static final long	serialVersionUID	= -4405436459561670787L;

	private String				countryId;
	private String				name;
	private String				internalId;
	private String				gid;
	private Boolean				isAirport;
	private String				pictureUrl;
	private GeoLocation			geoLocation;

	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public boolean equals(Object city) {
		// Equality uses only the id, compared ignoring case, so ids "MAD" and "mad" match; name,
		// country and the other fields play no part, and any non-City argument gives false.
		return city instanceof City && this.id.equalsIgnoreCase(((City) city).getId());
	}

	public void setInternalId(String internalId) {
		this.internalId = internalId;
	}

	@Override
	public String getCode() {
		// The code is the Entity id, which both factories fill from the source's getCode.
		return this.id;
	}

	@Override
	public String getInternalId() {
		return internalId;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public boolean isAirport() {
		// An unset flag reads as false, so cities built by either factory, which never set it, are
		// not airports.
		return isAirport != null && isAirport;
	}

	public void setAirport(Boolean isAirport) {
		this.isAirport = isAirport;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public GeoLocation getGeoLocation() {
		return geoLocation;
	}

	public void setGeoLocation(GeoLocation geoLocation) {
		this.geoLocation = geoLocation;
	}

	/**
	 * Copies country, code (as id), internal id, name and picture; gid, airport flag and location
	 * stay null.
	 */
	public static City getCityFromCityMapi(CityMapi cityMapi) {

        City city = new City();
        city.setCountryId(cityMapi.getCountryCode());
        city.setId(cityMapi.getCode());
        city.setInternalId(cityMapi.getId());
        city.setName(cityMapi.getName());
        city.setPictureUrl(cityMapi.getPicture());

        return city;
    }

	/**
	 * Same as the CityMapi factory, except it also copies gid and reads the picture through
	 * getPictureUrl.
	 */
	public static City getCityFromCityMapiCross(CityMapiCross cityMapi) {

		City city = new City();
		city.setCountryId(cityMapi.getCountryCode());
		city.setId(cityMapi.getCode());
		city.setInternalId(cityMapi.getId());
		city.setName(cityMapi.getName());
		city.setPictureUrl(cityMapi.getPictureUrl());
		city.setGid(cityMapi.getGid());

		return city;
	}

	public String getImageUrl(String mediaContent, int height, int width) {

        // Width comes first in the size string, so height 100 and width 200 give "200x100".
        return getImageUrl(mediaContent, width + "x" + height);

	}

	public String getImageUrl(String mediaContent, String size) {

        // The tag prefix switches on isAirport and is joined to internalId, so a null internal id
        // appears as the text "null" in the query.
        return "http://" + mediaContent + "/media/pictures/?tags=" + (isAirport() ? "geopointoid" : "destinationoid") + ":" + internalId + "~main&size=" + size;
    }

}
