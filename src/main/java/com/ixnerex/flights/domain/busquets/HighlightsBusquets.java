/*
 * Wraps the optional lowest-fare highlight item of a search response.
 */
package com.ixnerex.flights.domain.busquets;

class HighlightsBusquets {

	private HighlightsLowestItemBusquets lowestFare;

	public HighlightsLowestItemBusquets getLowestFare() {
		return lowestFare;
	}

	public void setLowestFare(HighlightsLowestItemBusquets lowestFare) {
		this.lowestFare = lowestFare;
	}

}
