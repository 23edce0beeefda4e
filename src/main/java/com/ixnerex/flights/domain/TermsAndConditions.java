/*
 * Serializable holder for two texts, bound from the JSON keys info and promo onto the information
 * and promotion fields, with plain getters and setters.
 */
package com.ixnerex.flights.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class TermsAndConditions implements Serializable{

	private static final long	serialVersionUID	= 7735349432296268882L;
	
	@JsonProperty("info")
	private String information;
	@JsonProperty("promo")
	private String promotion;

	public String getInformation() {
		return information;
	}
	public void setInformation(String information) {
		this.information = information;
	}
	public String getPromotion() {
		return promotion;
	}
	public void setPromotion(String promotion) {
		this.promotion = promotion;
	}

}
