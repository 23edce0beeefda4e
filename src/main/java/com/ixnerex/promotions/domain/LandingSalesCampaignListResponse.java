/*
 * Response holder for a landing sales campaign listing: hotel and flight campaign lists, an
 * optional banner, a source string and legal text, with legal_text mapped from JSON. Both lists
 * start empty, but their setters store whatever they are given.
 */
package com.ixnerex.promotions.domain;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.promotions.domain.flight.FlightSalesCampaign;
import com.ixnerex.promotions.domain.hotel.HotelSalesCampaign;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class LandingSalesCampaignListResponse implements Serializable {

	private static final long serialVersionUID = 235919207388244875L;
	private String source;
	private List<HotelSalesCampaign> hotels = Lists.newArrayList();
	private List<FlightSalesCampaign> flights = Lists.newArrayList();
	private LandingSalesCampaignBanner banner;
	@JsonProperty("legal_text")
	private String legalText;

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public List<HotelSalesCampaign> getHotels() {
		return hotels;
	}

	public void setHotels(List<HotelSalesCampaign> hotels) {
		this.hotels = hotels;
	}

	public List<FlightSalesCampaign> getFlights() {
		return flights;
	}

	public void setFlights(List<FlightSalesCampaign> flights) {
		this.flights = flights;
	}

	public LandingSalesCampaignBanner getBanner() {
		return banner;
	}

	public void setBanner(LandingSalesCampaignBanner banner) {
		this.banner = banner;
	}

	public String getLegalText() {
		// Null is reported as an empty string so that callers can show it without a null check,
		// while the stored field itself stays null.
		return legalText == null ? "" : legalText;
	}

	public void setLegalText(String legalText) {
		this.legalText = legalText;
	}
}
