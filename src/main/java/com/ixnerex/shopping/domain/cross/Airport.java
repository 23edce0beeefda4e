/*
 * A plain data holder for an airport's code, name, numeric id, city and country, with getters that
 * satisfy IAirport. Jackson fills it, mapping snake_case keys such as city_code onto the camelCase
 * fields and ignoring unknown keys.
 */
package com.ixnerex.shopping.domain.cross;

import com.ixnerex.flights.api.domain.cross.IAirport;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * An airport as the geo service returns it, with its city and country.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Airport implements IAirport, Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable while the fields stay
	 * unchanged.
	 */
	private static final long serialVersionUID = 1209860731459912372L;

	private String code;

	private String name;

	/**
	 * Integer rather than int, here and for cityId, so a missing id stays null instead of turning
	 * into 0.
	 */
	private Integer id;

	@JsonProperty("city_code")
	private String cityCode;

	@JsonProperty("city_name")
	private String cityName;

	@JsonProperty("city_id")
	private Integer cityId;

	@JsonProperty("country_code")
	private String countryCode;

	@JsonProperty("country_name")
	private String countryName;

	@Override
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	@Override
	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	@Override
	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	@Override
	public Integer getCityId() {
		return cityId;
	}

	public void setCityId(Integer cityId) {
		this.cityId = cityId;
	}

	@Override
	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	@Override
	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}
}
