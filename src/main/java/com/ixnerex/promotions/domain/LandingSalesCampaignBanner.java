/*
 * Holds only the phone image address from the phone_url key. Any other key in the banner object is
 * skipped rather than failing the parse.
 */
package com.ixnerex.promotions.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The header image of the sales-campaign catalog (phone size).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LandingSalesCampaignBanner implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("phone_url")
	private String phoneUrl;

	public String getPhoneUrl() {
		return phoneUrl;
	}

	public void setPhoneUrl(String phoneUrl) {
		this.phoneUrl = phoneUrl;
	}
}
