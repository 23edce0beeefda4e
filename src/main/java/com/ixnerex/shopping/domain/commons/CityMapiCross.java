package com.ixnerex.shopping.domain.commons;

import com.ixnerex.core.domain.commons.CityMapi;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A city as the cross geo service returns it: a CityMapi (internal id (oid), IATA code, names,
 * country) with its picture URL and geo id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CityMapiCross extends CityMapi {

	private static final long serialVersionUID = -3796436373624658453L;

	@JsonProperty("picture_url")
	private String pictureUrl;

	private String gid;

	/**
	 * The internal id is the city's oid, the same as getId.
	 */
	public String getInternalId() {
		return getId();
	}

	/**
	 * The country of a city is named by its country code.
	 */
	public String getCountryId() {
		return getCountryCode();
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
}
