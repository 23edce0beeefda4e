/*
 * Adds long and short titles and descriptions to AbstractBaggage, each bound to its own snake_case
 * JSON key.
 */
package com.ixnerex.packages.domain.booking.flight;

import com.ixnerex.flights.api.domain.AbstractBaggage;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Route.setBaggage names this class as the concrete type Jackson builds when it reads a route's
 * baggage, so these four extra fields are filled from that JSON.
 */
public class Baggage extends AbstractBaggage {
	
	private static final long serialVersionUID = -1783345153353448876L;
	
	@JsonProperty("large_title")
	private String largeTitle;
	
	@JsonProperty("large_description")
	private String largeDescription;
	
	@JsonProperty("short_title")
	private String shortTitle;
	
	@JsonProperty("short_description")
	private String shortDescription;
	
	public String getLargeTitle() {
		return largeTitle;
	}
	
	public void setLargeTitle(String largeTitle) {
		this.largeTitle = largeTitle;
	}
	
	public String getLargeDescription() {
		return largeDescription;
	}
	
	public void setLargeDescription(String largeDescription) {
		this.largeDescription = largeDescription;
	}
	
	public String getShortTitle() {
		return shortTitle;
	}
	
	public void setShortTitle(String shortTitle) {
		this.shortTitle = shortTitle;
	}
	
	public String getShortDescription() {
		return shortDescription;
	}
	
	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}
}
