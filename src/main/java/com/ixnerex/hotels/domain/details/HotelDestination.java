/*
 * Serializable holder pairing a hotel destination's city and country, each as a DetailsEntity;
 * HotelLocation embeds it under the JSON key destination.
 */
package com.ixnerex.hotels.domain.details;

import com.ixnerex.hotels.domain.commons.DetailsEntity;

import java.io.Serializable;

public class HotelDestination implements Serializable {

	private static final long	serialVersionUID	= -1261229133584898999L;

	private DetailsEntity city;
	private DetailsEntity country;

	public DetailsEntity getCity() {
		return city;
	}

	public void setCity(DetailsEntity city) {
		this.city = city;
	}

	public DetailsEntity getCountry() {
		return country;
	}

	public void setCountry(DetailsEntity country) {
		this.country = country;
	}
}
