/*
 * Hotel availability search that also carries a road-trip radius; all other search fields come
 * from the parent class.
 */
package com.ixnerex.domain.hotel;

public class RoadTripSearch extends HotelAvailabilitySearch {

	private static final long serialVersionUID = -6872979976595409489L;
	
	private RoadTripRadius radius;

	public RoadTripRadius getRadius() {
		return radius;
	}

	public void setRadius(RoadTripRadius radius) {
		this.radius = radius;
	}


}
