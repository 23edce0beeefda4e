package com.ixnerex.shopping.domain.commons;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A city as the cross geo service returns it: the internal id (oid), the IATA code, name, country,
 * picture and geo id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CityMapiCross implements Serializable {

	private static final long serialVersionUID = -3796436373624658453L;

	private String id;
	private String code;
	private String name;

	@JsonProperty("country_code")
	private String countryCode;

	@JsonProperty("picture_url")
	private String pictureUrl;

	private String gid;

	@JsonProperty("full_name")
	private String fullName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The internal id is the city's oid, the same as getId.
	 */
	public String getInternalId() {
		return id;
	}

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

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}
}
