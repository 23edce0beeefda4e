/*
 * Holds an airport's code, description and city name. Several extra accessor pairs (label,
 * codeName, city, codeCity, codeAirport) read and write those same three fields, so a value set
 * under one name can be read back under every other name for it.
 */
package com.ixnerex.packages.domain.booking.flight;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.flights.api.domain.IAirport;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Airport implements Serializable, IAirport {

	private static final long serialVersionUID = -8043880922159431514L;

	private String city;
	private String cityName;

	private String code;

	@JsonProperty("airport_code")
	private String codeAirport;
	
	@JsonProperty("airport_city")
	private String codeCity;
	
	@JsonProperty("airport_name")
	private String codeName;

	private String description;

	private String label;

	public String getCode() {
		return this.code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	
	/**
	 * True only when cityName has non-blank content according to StringUtils.isNotBlank, so a null
	 * or blank city name gives false.
	 */
	public boolean hasCityName() {
		return StringUtils.isNotBlank(this.cityName);
	}
	
	/**
	 * label is another name for description, so setLabel overwrites what getDescription and
	 * getCodeName return.
	 */
	public String getLabel() {
		return this.description;
	}

	public void setLabel(String label) {
		this.description = label;
	}

	/**
	 * city is another name for cityName, and so is codeCity below.
	 */
	public String getCity() {
		return this.cityName;
	}

	public void setCity(String city) {
		this.cityName = city;
	}

	/**
	 * codeAirport reads and writes code, not the codeAirport field, so getCode sees the value set
	 * here.
	 */
	public String getCodeAirport() {
		return this.code;
	}

	public void setCodeAirport(String codeAirport) {
		this.code = codeAirport;
	}

	public String getCodeName() {
		return this.description;
	}

	public void setCodeName(String codeName) {
		this.description = codeName;
	}

	public String getCodeCity() {
		return this.cityName;
	}

	public void setCodeCity(String codeCity) {
		this.cityName = codeCity;
	}

	@Override
	public String toString() {
		return "Aiport [code=" + code + ", description=" + description + "]";
	}
}
