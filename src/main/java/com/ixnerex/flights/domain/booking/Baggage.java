/*
 * Baggage texts in a long and a short form, each with a title and a description, bound from
 * snake_case JSON keys such as large_title and short_description. The getters implement those
 * declared by AbstractBaggage, and the setters let Jackson or other code fill the four fields.
 */
package com.ixnerex.flights.domain.booking;

import com.ixnerex.flights.api.domain.AbstractBaggage;
import com.fasterxml.jackson.annotation.JsonProperty;

public class Baggage extends AbstractBaggage{

	private static final long serialVersionUID = -1783345153353448876L;
	
	@JsonProperty("large_title")
	private String largeTitle;

	@JsonProperty("large_description")
	private String largeDescription;

	@JsonProperty("short_title")
	private String shortTitle;

	@JsonProperty("short_description")
	private String shortDescription;
	
	@Override
	public String getLargeTitle() {
		return largeTitle;
	}
	
	public void setLargeTitle(String largeTitle) {
		this.largeTitle = largeTitle;
	}
	
	@Override
	public String getLargeDescription() {
		return largeDescription;
	}
	
	public void setLargeDescription(String largeDescription) {
		this.largeDescription = largeDescription;
	}
	
	@Override
	public String getShortTitle() {
		return shortTitle;
	}
	
	public void setShortTitle(String shortTitle) {
		this.shortTitle = shortTitle;
	}
	
	@Override
	public String getShortDescription() {
		return shortDescription;
	}
	
	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}
}
