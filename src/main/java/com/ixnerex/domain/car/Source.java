/*
 * Identifies where a request comes from: a country code, a brand id and a co-brand id, each mapped
 * to JSON under snake_case names. Both ids start at zero until set.
 */
package com.ixnerex.domain.car;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Source implements Serializable {

	private static final long	serialVersionUID		= -1858700739952887950L;
	/**
	 * Default value given to brandId.
	 */
	private static final int	DESPEGAR_BRAND_ID		= 0;

	@JsonProperty("country_code")
	private String				countryCode;
	@JsonProperty("brand_id")
	private int					brandId					= DESPEGAR_BRAND_ID;
	@JsonProperty("co_branded_id")
	private int					coBrandId				= 0;

	public String getCountryCode() {
		return this.countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public int getBrandId() {
		return this.brandId;
	}

	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}

	
	public int getCoBrandId() {
    	return this.coBrandId;
    }
	
	public void setCoBrandId(int coBrandId) {
    	this.coBrandId = coBrandId;
    }

	@Override
	public String toString() {
		return "Source [countryCode=" + this.countryCode + ", brandId=" + this.brandId + ", coBrandId=" + this.coBrandId + "]";
	}
	
}
