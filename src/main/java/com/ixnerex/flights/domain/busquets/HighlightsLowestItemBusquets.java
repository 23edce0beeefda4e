/*
 * Lowest-fare highlight entry: an id, the adult price and a duration string.
 */
package com.ixnerex.flights.domain.busquets;

public class HighlightsLowestItemBusquets {

	private String id;
	private PriceBusquets adultPrice;
	private String duration;

	public Long getAmount() {
		// Requires adultPrice to be set; returns that price's amount unchanged.
		return adultPrice.getAmount();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public PriceBusquets getAdultPrice() {
		return adultPrice;
	}

	public void setAdultPrice(PriceBusquets adultPrice) {
		this.adultPrice = adultPrice;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

}
