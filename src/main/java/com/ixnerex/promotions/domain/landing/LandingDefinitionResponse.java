/*
 * Is the object Jackson builds from a landing definition response. Header and body share one
 * section type, while the phone image, action and terms have their own keys, and the multi-word
 * keys are read through snake_case names. Unknown keys are ignored and any absent part stays null,
 * so callers check each section before using it.
 */
package com.ixnerex.promotions.domain.landing;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixnerex.promotions.domain.BannerAction;
import com.ixnerex.promotions.domain.BannerImage;

import java.io.Serializable;

/**
 * A promotion landing page: header and body sections, the phone image, the link that its button
 * and image open, and the terms and conditions.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LandingDefinitionResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private LandingSectionDefinition header;

	private LandingSectionDefinition body;

	@JsonProperty("phone_image")
	private BannerImage phoneImage;

	private BannerAction action;

	/**
	 * The field and accessors keep the lower-case c, so bean-based tools see the property as
	 * termsAndconditions.
	 */
	@JsonProperty("terms_and_conditions")
	private String termsAndconditions;

	public LandingSectionDefinition getHeader() {
		return header;
	}

	public void setHeader(LandingSectionDefinition header) {
		this.header = header;
	}

	public LandingSectionDefinition getBody() {
		return body;
	}

	public void setBody(LandingSectionDefinition body) {
		this.body = body;
	}

	public BannerImage getPhoneImage() {
		return phoneImage;
	}

	public void setPhoneImage(BannerImage phoneImage) {
		this.phoneImage = phoneImage;
	}

	public BannerAction getAction() {
		return action;
	}

	public void setAction(BannerAction action) {
		this.action = action;
	}

	public String getTermsAndconditions() {
		return termsAndconditions;
	}

	public void setTermsAndconditions(String termsAndconditions) {
		this.termsAndconditions = termsAndconditions;
	}
}
