package com.ixnerex.core.domain.commons;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.core.domain.configuration.ICity;

import java.io.Serializable;

/**
 * A city as the mobile API describes it. The same class as the older
 * {@link com.ixnerex.domain.commons.CityMapi}, under the name that the modules use, with what the
 * newer services add: the picture URL, the state, the administrative division and the location.
 */
public class CityMapi extends com.ixnerex.domain.commons.CityMapi implements ICity {

	private static final long serialVersionUID = 1L;

	@JsonProperty("picture_url")
	private String pictureUrl;

	@JsonProperty("state_name")
	private String stateName;

	@JsonProperty("administrative_division")
	private AdministrativeDivision administrativeDivision;

	@JsonProperty("geo_location")
	private GeoLocation geoLocation;

	public CityMapi() {
	}

	/**
	 * A city with the code, internal id (its id), name and country of the given one.
	 */
	public CityMapi(ICity city) {
		setCode(city.getCode());
		setId(city.getInternalId());
		setName(city.getName());
		setCountryCode(city.getCountryId());
		this.geoLocation = city.getGeoLocation();
	}

	/**
	 * A copy of the given city.
	 */
	public CityMapi(CityMapi city) {
		setId(city.getId());
		setCode(city.getCode());
		setName(city.getName());
		setFullName(city.getFullName());
		setCountryCode(city.getCountryCode());
		setCountryName(city.getCountryName());
		setDistance(city.getDistance());
		setPicture(city.getPicture());
		this.pictureUrl = city.pictureUrl;
		this.stateName = city.stateName;
		this.administrativeDivision = city.administrativeDivision;
		this.geoLocation = city.geoLocation;
	}

	/**
	 * The internal id is the city's oid, the same as getId.
	 */
	@Override
	public String getInternalId() {
		return getId();
	}

	/**
	 * The country of a city is named by its country code.
	 */
	@Override
	public String getCountryId() {
		return getCountryCode();
	}

	@Override
	public GeoLocation getGeoLocation() {
		return geoLocation;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public AdministrativeDivision getAdministrativeDivision() {
		return administrativeDivision;
	}

	public void setAdministrativeDivision(AdministrativeDivision administrativeDivision) {
		this.administrativeDivision = administrativeDivision;
	}

	/**
	 * The state or province a city is in.
	 */
	public static class AdministrativeDivision implements Serializable {

		private static final long serialVersionUID = 1L;

		private String id;
		private String name;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
