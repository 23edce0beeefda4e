/*
 * Maps the geo service's answer about the airport nearest a point: the airport's code and name,
 * its city's code and name, and its country code. Jackson fills it through the setters and ignores
 * any key not declared here.
 */
package com.ixnerex.shopping.domain.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The airport closest to a point, as the geo service answers.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NearestAirportResponse implements Serializable {

	private static final long serialVersionUID = -1793020745046183447L;

	/**
	 * Code and name use their field names as JSON keys. The city and country fields below take
	 * snake_case keys instead.
	 */
	private String code;

	private String name;

	@JsonProperty("city_code")
	private String cityCode;

	@JsonProperty("city_name")
	private String cityName;

	@JsonProperty("country_code")
	private String countryCode;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
}
