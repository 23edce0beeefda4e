/*
 * Holds highlight info keyed by name, with one lookup for the lowest fare entry.
 */
package com.ixnerex.flights.domain;

import java.io.Serializable;
import java.util.Map;

public class Metadata implements Serializable {

	private static final long	serialVersionUID	= -5310223584717240499L;
	private static final String HIGHLIGHT_LOWEST_FARE = "lowest_fare";

	private Map<String,HighlightInfo>	highlights;

	public Map<String, HighlightInfo> getHighlights(){
		return highlights;
	}

	public void setHighlights(Map<String, HighlightInfo> highlights){
		this.highlights = highlights;
	}

	public HighlightInfo getLowestFare() {
		// Returns the "lowest_fare" entry, or null when that key is absent. The highlights map
		// itself must be set, since a null map is not checked.
		return highlights.containsKey(HIGHLIGHT_LOWEST_FARE) ? 
				highlights.get(HIGHLIGHT_LOWEST_FARE) : null;
	}
}
