/*
 * Extends GeoLocation with a street address and the destination's city and country, so one object
 * carries both coordinates and display text.
 */
package com.ixnerex.hotels.domain.details;

import com.ixnerex.commons.domain.GeoLocation;
import com.fasterxml.jackson.annotation.JsonProperty;

public class HotelLocation extends GeoLocation {

	private static final long	serialVersionUID	= 4183967996427462310L;

	private String									address;

	/**
	 * Read from the JSON key destination, although the Java property is named destinationDetails.
	 */
	@JsonProperty("destination")
	private HotelDestination			destinationDetails;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
	
	public HotelDestination getDestinationDetails() {
		return destinationDetails;
	}
	
	public void setDestinationDetails(HotelDestination destinationDetails) {
		this.destinationDetails = destinationDetails;
	}
}
